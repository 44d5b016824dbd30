/*
 * Reads build-filter options from a macro parameter map. The status is upper-cased when it is one
 * of three accepted values, and the build count falls back to a default of ten.
 */
package com.norvonex.confluence.extra.teamcity.macro.render.helper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TCBuildHelper {
    public static final String DEFAULT_BUILDS_COUNT = "10";
    List<String> possibleStatus = Arrays.asList("SUCCESS", "FAILURE", "ERROR");

    public String getStatus(Map parameters) {
        String status = (String)parameters.get("status");
        // The match ignores case, so "failure" yields "FAILURE", while "running" or a missing key
        // yields null.
        if (null != status && possibleStatus.contains(status.toUpperCase())) {
            return status.toUpperCase();
        } else {
            return null;
        }
    }

    public String getCountBuilds(Map parameters) {
        // If the key is present with a null value, this returns null rather than the default.
        return parameters.containsKey("count") ? (String)parameters.get("count") : DEFAULT_BUILDS_COUNT;
    }
}
