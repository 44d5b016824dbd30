/*
 * Maps a user element read by XStream. Identity, login, contact and realm values come from
 * attributes, and roles, groups and properties come from nested elements. The class exposes no
 * accessors.
 */
package com.norvonex.lib.teamcity.connector.model.user;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.group.Groups;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class User {

    @XStreamAsAttribute
    private String id;

    @XStreamAsAttribute
    private String name;

    @XStreamAsAttribute
    private String username;

    @XStreamAsAttribute
    private String lastLogin;

    @XStreamAsAttribute
    private String email;

    private RoleAssignments roles;

    private Groups groups;

    @XStreamAsAttribute
    private String realm;

    private Properties properties;
}
