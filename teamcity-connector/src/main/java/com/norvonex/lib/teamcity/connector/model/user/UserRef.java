/*
 * Reads a user's name, username, id and href from XML attributes; only the display name has a
 * getter.
 */
package com.norvonex.lib.teamcity.connector.model.user;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class UserRef {
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String username;
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String href;

    public String getName() {
        return name;
    }
}
