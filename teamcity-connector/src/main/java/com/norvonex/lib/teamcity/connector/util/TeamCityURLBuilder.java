/*
 * Builds TeamCity web UI links for an agent and for a build's changes tab by appending page paths
 * to the server URL.
 */
package com.norvonex.lib.teamcity.connector.util;

import com.norvonex.lib.teamcity.connector.model.agent.Agent;
import com.norvonex.lib.teamcity.connector.model.build.Build;
import com.norvonex.lib.teamcity.connector.rest.TCServer;

public class TeamCityURLBuilder {

    public static String getAgentURL(TCServer server, Agent agent) {
        // server.getUrl() must end with a slash, because the path is appended to it directly.
        return String.format("%sagentDetails.html?id=%s", server.getUrl(), agent.getId());
    }

    public static String getChangesURL(TCServer server, Build build) {
        return String.format("%sviewLog.html?tab=buildChangesDiv&buildId=%s&buildTypeId=%s",
                server.getUrl(), build.getId(), build.getBuildType().getId());
    }

}
