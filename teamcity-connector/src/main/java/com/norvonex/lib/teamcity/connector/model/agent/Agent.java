/*
 * Adds connected and enabled flags, read as XML attributes, to the id, name and href inherited
 * from AgentRef.
 */
package com.norvonex.lib.teamcity.connector.model.agent;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class Agent extends AgentRef {
    @XStreamAsAttribute
    private boolean connected;
    @XStreamAsAttribute
    private boolean enabled;
    /**
     * Not read from XML: DefaultTeamCityManager sets the agent's page on the server.
     */
    private String webUrl;

    public boolean isConnected() {
        return connected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * This is the only setter in the agent classes, so webUrl stays null until the manager fills
     * it in after parsing.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
