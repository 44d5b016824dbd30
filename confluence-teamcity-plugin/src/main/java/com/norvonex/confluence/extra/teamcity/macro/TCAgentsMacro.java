/*
 * Agents macro that hands getTcAgentsContent to the shared container template.
 */
package com.norvonex.confluence.extra.teamcity.macro;

public class TCAgentsMacro extends TCMacro {
    protected String getRenderResource() {
        return "getTcAgentsContent";
    }
}
