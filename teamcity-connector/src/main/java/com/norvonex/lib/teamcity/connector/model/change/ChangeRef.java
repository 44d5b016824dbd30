/*
 * Minimal reference to a change: version, numeric id, REST href and web link, each read from an
 * attribute and exposed through a getter. Change extends it with full details.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class ChangeRef {
    @XStreamAsAttribute
    private String version;
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String href;
    @XStreamAsAttribute
    private String webLink;

    public String getVersion() {
        return version;
    }

    public Long getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    public String getWebLink() {
        return webLink;
    }
}
