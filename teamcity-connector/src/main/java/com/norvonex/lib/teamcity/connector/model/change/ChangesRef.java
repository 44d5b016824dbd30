/*
 * Link to a change list with its size, both read as attributes; only the href can be set
 * afterwards.
 */
package com.norvonex.lib.teamcity.connector.model.change;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class ChangesRef {
    @XStreamAsAttribute
    private String href;
    @XStreamAsAttribute
    private Integer count;

    public String getHref() {
        return href;
    }

    public Integer getCount() {
        return count;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
