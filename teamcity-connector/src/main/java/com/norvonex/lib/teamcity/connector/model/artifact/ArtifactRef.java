package com.norvonex.lib.teamcity.connector.model.artifact;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Link from a build to its artifact list.
 */
public class ArtifactRef {
    @XStreamAsAttribute
    private String href;

    public String getHref() {
        return href;
    }
}
