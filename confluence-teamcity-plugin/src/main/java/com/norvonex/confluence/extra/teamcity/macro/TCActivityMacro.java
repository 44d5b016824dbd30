/*
 * Reuses the build-type macro but swaps in the activity render resource name.
 */
package com.norvonex.confluence.extra.teamcity.macro;

public class TCActivityMacro extends TCBuildTypeMacro {
    protected String getRenderResource() {
        return "getTcActivityContent";
    }
}
