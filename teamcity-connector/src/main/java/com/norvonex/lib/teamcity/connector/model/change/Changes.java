/*
 * A page of change references with a total count and links to the next and previous pages, each
 * read by XStream.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class Changes {
    @XStreamImplicit
    private List<ChangeRef> change;

    @XStreamAsAttribute
    private Long count;
    @XStreamAsAttribute
    private String nextHref;
    @XStreamAsAttribute
    private String prevHref;

    public List<ChangeRef> getChange() {
        // Gives a new empty list when no change elements were read; additions to that list are not
        // stored in this object.
        return (change != null) ? change : new ArrayList<ChangeRef>();
    }

    public Long getCount() {
        return count;
    }

    public String getNextHref() {
        return nextHref;
    }

    public String getPrevHref() {
        return prevHref;
    }
}
