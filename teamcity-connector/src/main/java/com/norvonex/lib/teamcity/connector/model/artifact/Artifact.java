/*
 * Reads a file's name, size and href from XML attributes; only name and size have getters. Size is
 * a Long, so it stays null rather than zero when the attribute is absent.
 */
package com.norvonex.lib.teamcity.connector.model.artifact;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One file element of a build's artifact list.
 */
public class Artifact {
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private Long size;
    @XStreamAsAttribute
    private String href;

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }
}
