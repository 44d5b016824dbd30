/*
 * A user reference, a raw timestamp and comment text; declares no accessors.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.norvonex.lib.teamcity.connector.model.user.UserRef;

public class UserActionData {
    private UserRef user;
    private String  timestamp;
    private String  comment;
}
