/*
 * Reads a build type's id, name, href, project id and name, and web URL from XML attributes;
 * BuildType inherits all of them.
 */
package com.norvonex.lib.teamcity.connector.model.buildType;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class BuildTypeRef {
    @XStreamAsAttribute
    private String id;
    @XStreamAsAttribute
    private String name;
    /**
     * Href and projectId are parsed but have no getter here.
     */
    @XStreamAsAttribute
    private String href;
    @XStreamAsAttribute
    private String projectName;
    @XStreamAsAttribute
    private String projectId;
    @XStreamAsAttribute
    private String webUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
