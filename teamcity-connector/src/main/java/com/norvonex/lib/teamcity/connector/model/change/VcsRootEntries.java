/*
 * Maps a vcs-roots-entries element to the vcs-root-entry children it contains inline, each holding
 * checkout rules and a root reference.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("vcs-roots-entries")
public class VcsRootEntries {
    @XStreamAlias("vcs-root-entry")
    @XStreamImplicit
    private List<VcsRootEntry> vcsRootEntry;
}
