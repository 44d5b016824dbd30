/*
 * Short group form holding key, name and href attributes; the class declares no getters.
 */
package com.norvonex.lib.teamcity.connector.model.group;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class GroupRef {
    @XStreamAsAttribute
    private String key;
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String href;
}
