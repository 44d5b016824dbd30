/*
 * Describes a user's name, username, email and password as XML attributes, with roles, groups and
 * properties as public nested fields for XStream.
 */
package com.norvonex.lib.teamcity.connector.model.user;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.group.Groups;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class UserData {

    @XStreamAsAttribute
    private String name;

    @XStreamAsAttribute
    private String username;

    @XStreamAsAttribute
    private String email;

    @XStreamAsAttribute
    private String password;

    public RoleAssignments roles;
    public Groups groups;

    public Properties properties;
}
