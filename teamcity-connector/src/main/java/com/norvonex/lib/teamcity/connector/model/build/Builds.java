package com.norvonex.lib.teamcity.connector.model.build;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds represent a collections of TeamCity builds.
 *
 */
public class Builds {

    /**
     * Repeated build elements map into this list with no wrapper element. getBuildRefs never
     * returns null.
     */
    @XStreamImplicit
    @XStreamAlias("build")
    public List<BuildRef> buildRefs;
    /**
     * Taken from the attribute, defaults to 0 when absent, and is not checked against the size of
     * buildRefs.
     */
    @XStreamAsAttribute
    public long count;
    @XStreamAsAttribute
    public String nextHref;  // a link to the next set of builds
    @XStreamAsAttribute
    public String prevHref;  // a link to the previous set of builds

    public List<BuildRef> getBuildRefs() {
        return buildRefs != null ? buildRefs : new ArrayList<BuildRef>();
    }

    public long getCount() {
        return count;
    }

    public String getNextHref() {
        return nextHref;
    }

    public String getPrevHref() {
        return prevHref;
    }
}
