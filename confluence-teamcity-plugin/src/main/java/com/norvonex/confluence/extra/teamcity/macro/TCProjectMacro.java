/*
 * Project macro that supplies getTcProjectContent as the render resource for the shared container.
 */
package com.norvonex.confluence.extra.teamcity.macro;

public class TCProjectMacro extends TCMacro {

    protected String getRenderResource() {
        return "getTcProjectContent";
    }
}
