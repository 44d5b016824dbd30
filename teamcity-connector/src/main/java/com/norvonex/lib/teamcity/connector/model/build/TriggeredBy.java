/*
 * Trigger details: raw date and type strings, details text, and user and build-type references;
 * declares no accessors.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;
import com.norvonex.lib.teamcity.connector.model.user.UserRef;

public class TriggeredBy {
    private String date;
    private String type;
    private String details;
    private UserRef user;
    private BuildTypeRef buildType;
}
