/*
 * Holds the href attribute that links a project to its VCS roots listing.
 */
package com.norvonex.lib.teamcity.connector.model.project;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class VcsRoots {
    @XStreamAsAttribute
    private String href;

    public String getHref() {
        return href;
    }
}
