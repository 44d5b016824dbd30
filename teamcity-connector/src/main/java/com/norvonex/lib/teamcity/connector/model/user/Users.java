/*
 * Gathers repeated user elements into a list of user references, returned as stored.
 */
package com.norvonex.lib.teamcity.connector.model.user;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Users {
    @XStreamImplicit
    private List<UserRef> user;

    public List<UserRef> getUser() {
        return user;
    }
}
