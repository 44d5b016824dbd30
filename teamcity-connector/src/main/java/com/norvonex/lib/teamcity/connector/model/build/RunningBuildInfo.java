/*
 * Progress of a running build, read from attributes; boxed types leave a missing attribute null
 * instead of zero or false.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class RunningBuildInfo {
    @XStreamAsAttribute
    private Integer percentageComplete;
    @XStreamAsAttribute
    private Long elapsedSeconds;
    @XStreamAsAttribute
    private Long estimatedTotalSeconds;
    @XStreamAsAttribute
    private Boolean outdated;
    @XStreamAsAttribute
    private Boolean probablyHanging;
    @XStreamAsAttribute
    private String currentStageText;
}
