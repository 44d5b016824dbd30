/*
 * Maps a project element read by XStream. Annotated fields come from XML attributes, and the rest
 * come from nested elements for build types, the parent, child projects and the VCS roots link.
 * The class has no setters; templates and parameters are public fields that are read directly.
 */
package com.norvonex.lib.teamcity.connector.model.project;

import com.norvonex.lib.teamcity.connector.model.Properties;
import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypes;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class Project { 
    @XStreamAsAttribute
    private String webUrl;

    @XStreamAsAttribute
    private String id;

    @XStreamAsAttribute
    private String name;

    @XStreamAsAttribute
    private String href;

    @XStreamAsAttribute
    private String description;

    @XStreamAsAttribute
    private boolean archived;

    private BuildTypes buildTypes;

    private ParentProject parentProject;

    private Projects projects;

    private VcsRoots vcsRoots;

    public BuildTypes templates;
    public Properties parameters;

    public String getWebUrl() {
        return webUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }

    public String getDescription() {
        return description;
    }

    public ParentProject getParentProject() {
        return parentProject;
    }

    public Projects getProjects() {
        return projects;
    }

    public VcsRoots getVcsRoots() {
        return vcsRoots;
    }

    public boolean isArchived() {
        return archived;
    }

    public BuildTypes getBuildTypes() {
        return buildTypes;
    }

    /**
     * True when the build types element was read and its getBuildType result is not null. A
     * missing element leaves buildTypes null, so check this before iterating getBuildTypes.
     */
    public boolean isBuildTypesExist(){
        return buildTypes != null && buildTypes.getBuildType() != null;
    }
}
