package com.norvonex.lib.teamcity.connector.model.buildType;

import com.norvonex.lib.teamcity.connector.model.change.VcsRootEntries;

/**
 * A whole build type; XStreamHelper maps both vcs-root and vcs-root-entries onto its entries.
 */
public class BuildType extends BuildTypeRef {
    private VcsRootEntries vcsRootEntries;
}
