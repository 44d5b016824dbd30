/*
 * Pin data made of a user, a raw timestamp and a comment; declares no accessors.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.norvonex.lib.teamcity.connector.model.user.UserRef;

public class PinnedInfo {
    private UserRef user;
    private String  timestamp;
    private String  comment;
}
