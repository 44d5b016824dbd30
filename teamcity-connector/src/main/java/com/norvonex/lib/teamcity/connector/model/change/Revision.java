/*
 * Pairs a revision's display-version attribute with a reference to its VCS root; the class
 * declares no accessors.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class Revision {
    @XStreamAlias("display-version")
    @XStreamAsAttribute
    private String displayRevision;
    private VcsRoot.VcsRootRef vcsRoot;
}
