/*
 * Full group element: extends the group reference with parent and child groups read from
 * hyphenated elements, plus member users and role assignments.
 */
package com.norvonex.lib.teamcity.connector.model.group;

import com.norvonex.lib.teamcity.connector.model.user.RoleAssignments;
import com.norvonex.lib.teamcity.connector.model.user.Users;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("group")
public class Group extends GroupRef {
    @XStreamAlias("parent-groups")
    private Groups parentGroups;
    @XStreamAlias("child-groups")
    private Groups childGroups;
    private Users users;
    private RoleAssignments roles;
}
