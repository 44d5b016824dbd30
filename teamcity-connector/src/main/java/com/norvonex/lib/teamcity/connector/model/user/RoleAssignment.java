/*
 * Maps one role element, with its role id, scope and href all read by XStream from XML attributes.
 */
package com.norvonex.lib.teamcity.connector.model.user;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class RoleAssignment {

    @XStreamAsAttribute
    private String roleId;

    @XStreamAsAttribute
    private String scope;

    @XStreamAsAttribute
    private String href;

    public String getRoleId() {
        return roleId;
    }

    public String getScope() {
        return scope;
    }

    public String getHref() {
        return href;
    }

}
