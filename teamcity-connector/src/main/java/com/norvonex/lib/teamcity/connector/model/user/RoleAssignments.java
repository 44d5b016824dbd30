/*
 * Collects repeated role elements into a list, which getRole returns unguarded, unlike
 * Projects.getProject.
 */
package com.norvonex.lib.teamcity.connector.model.user;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class RoleAssignments {

    @XStreamImplicit
    private List<RoleAssignment> role;

    public List<RoleAssignment> getRole() {
        return role;
    }

}
