package com.norvonex.lib.teamcity.connector.model.project;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A project as the project list shows it; its href gives the whole Project.
 */
public class ProjectRef {
    @XStreamAsAttribute
    private String id;
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String href;

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }
}
