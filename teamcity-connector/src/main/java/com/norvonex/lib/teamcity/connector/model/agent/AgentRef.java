package com.norvonex.lib.teamcity.connector.model.agent;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * An agent as the agent list shows it; its href gives the whole Agent.
 */
public class AgentRef {
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String href;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }
}
