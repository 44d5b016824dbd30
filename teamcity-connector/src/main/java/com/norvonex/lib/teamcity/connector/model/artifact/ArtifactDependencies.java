/*
 * Maps the artifact-dependencies element to its repeated build children, read as BuildRef objects.
 */
package com.norvonex.lib.teamcity.connector.model.artifact;

import com.norvonex.lib.teamcity.connector.model.build.BuildRef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("artifact-dependencies")
public class ArtifactDependencies {
    /**
     * Public and without a null guard, so it stays null when no build children were read.
     */
    @XStreamImplicit
    @XStreamAlias("build")
    public List<BuildRef> buildRefs;
}
