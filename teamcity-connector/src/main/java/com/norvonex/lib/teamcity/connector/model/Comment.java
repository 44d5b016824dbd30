/*
 * Read-only comment data: a user reference, a raw timestamp string and the text; Build uses this
 * type for both its comment and its pin info.
 */
package com.norvonex.lib.teamcity.connector.model;

import com.norvonex.lib.teamcity.connector.model.user.UserRef;

public class Comment {
    private UserRef user;
    private String timestamp;
    private String text;

    public UserRef getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getText() {
        return text;
    }
}
