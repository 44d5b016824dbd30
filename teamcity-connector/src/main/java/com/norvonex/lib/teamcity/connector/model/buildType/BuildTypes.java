/*
 * Holds the build type references that XStream reads inline from a buildTypes element;
 * getBuildType returns an empty list when none were read.
 */
package com.norvonex.lib.teamcity.connector.model.buildType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value = "buildTypes")
public class BuildTypes {
    @XStreamImplicit
    private List<BuildTypeRef> buildType;

    public List<BuildTypeRef> getBuildType() {
        return (buildType != null) ? buildType : new ArrayList<BuildTypeRef>();
    }
}
