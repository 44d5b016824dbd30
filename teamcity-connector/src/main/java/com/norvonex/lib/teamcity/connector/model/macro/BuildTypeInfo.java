/*
 * Groups the build summaries for one build type under that type's reference, starting from an
 * empty list that callers fill.
 */
package com.norvonex.lib.teamcity.connector.model.macro;

import com.norvonex.lib.teamcity.connector.model.buildType.BuildTypeRef;

import java.util.ArrayList;
import java.util.List;

public class BuildTypeInfo {
    private BuildTypeRef buildType;
    private List<BuildInfo> builds;

    public BuildTypeInfo(BuildTypeRef buildType) {
        this.buildType = buildType;
        this.builds = new ArrayList<BuildInfo>();
    }

    public BuildTypeRef getBuildType() {
        return buildType;
    }

    public void setBuildType(BuildTypeRef buildType) {
        this.buildType = buildType;
    }

    public List<BuildInfo> getBuilds() {
        return builds;
    }

    /**
     * Null entries are dropped, so a null from a lookup that found no build leaves the list
     * unchanged.
     */
    public void addBuildInfo(BuildInfo buildInfo) {
        if (buildInfo != null) {
            builds.add(buildInfo);
        }
    }

    /**
     * Replaces the list instance itself, so later addBuildInfo calls append to the list passed in
     * here.
     */
    public void setBuilds(List<BuildInfo> builds) {
        this.builds = builds;
    }
}
