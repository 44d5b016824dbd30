/*
 * Maps the files element to its repeated Artifact entries.
 */
package com.norvonex.lib.teamcity.connector.model.artifact;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("files")
public class Artifacts {

    @XStreamImplicit
    private List<Artifact> file;

    /**
     * Gives a new empty list when no entries were read, or when setFile was given null.
     */
    public List<Artifact> getFile() {
        return file != null ? file : new ArrayList<Artifact>();
    }

    public void setFile(List<Artifact> file) {
        this.file = file;
    }
}
