/*
 * Holds agent references listed as repeated elements; getAgent gives a new empty list when none
 * were read.
 */
package com.norvonex.lib.teamcity.connector.model.agent;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class Agents {
    @XStreamImplicit
    private List<AgentRef> agent;

    public List<AgentRef> getAgent() {
        return agent != null ? agent : new ArrayList<AgentRef>();
    }
}
