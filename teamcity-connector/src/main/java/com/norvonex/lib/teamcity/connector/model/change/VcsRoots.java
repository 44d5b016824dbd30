/*
 * Inline list of VCS root references; the class declares no getter for it.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class VcsRoots {
    @XStreamImplicit
    private List<VcsRoot.VcsRootRef> vcsRoot;
}
