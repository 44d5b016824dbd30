/*
 * Wraps the file elements of a change; getFile gives an empty list rather than null when none were
 * read.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class FileChanges {
    @XStreamImplicit
    private List<FileChange> file;

    public List<FileChange> getFile() {
        return file != null ? file : new ArrayList<FileChange>();
    }
}
