package com.norvonex.lib.teamcity.connector.model.build;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A build as build lists show it; its href gives the whole Build.
 */
public class BuildRef {
    @XStreamAsAttribute
    private Long id;
    @XStreamAsAttribute
    private String number;
    @XStreamAsAttribute
    private String status;
    @XStreamAsAttribute
    private String buildTypeId;
    @XStreamAsAttribute
    private String href;
    @XStreamAsAttribute
    private String webUrl;

    public String getHref() {
        return href;
    }
}
