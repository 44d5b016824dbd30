/*
 * Build-type macro that inherits from the project macro but names its own render resource.
 */
package com.norvonex.confluence.extra.teamcity.macro;

public class TCBuildTypeMacro extends TCProjectMacro {

    protected String getRenderResource() {
        return "getTcBuildTypeContent";
    }

}
