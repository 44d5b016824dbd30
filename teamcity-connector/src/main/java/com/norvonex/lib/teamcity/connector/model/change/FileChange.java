/*
 * One file touched by a change: the revisions before and after, the file path and the relative
 * path, each mapped by its alias from a hyphenated attribute name where one is given.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class FileChange {
    @XStreamAlias("before-revision")
    @XStreamAsAttribute
    private String before;
    @XStreamAlias("after-revision")
    @XStreamAsAttribute
    private String after;
    @XStreamAsAttribute
    private String file;
    @XStreamAlias("relative-file")
    @XStreamAsAttribute
    private String relativeFileName;

    public String getBefore() {
        return before;
    }

    public String getAfter() {
        return after;
    }

    /**
     * The getter name differs from the field: it returns the file attribute.
     */
    public String getFileName() {
        return file;
    }

    public String getRelativeFileName() {
        return relativeFileName;
    }
}
