package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * The VCS root instance a change came from; it has no accessors, like the other VCS references.
 */
public class VcsRootInstance {
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String href;
}
