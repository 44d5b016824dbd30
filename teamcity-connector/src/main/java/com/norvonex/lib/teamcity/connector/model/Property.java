/*
 * Holds one name and value pair that XStream reads from XML attributes; it has getters only, so
 * parsing is the only way it is filled.
 */
package com.norvonex.lib.teamcity.connector.model;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class Property {
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
