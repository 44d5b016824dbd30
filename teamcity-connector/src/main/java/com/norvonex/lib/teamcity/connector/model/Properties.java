/*
 * Wraps the build's property list; getProperties gives a new empty list when no property elements
 * were read.
 */
package com.norvonex.lib.teamcity.connector.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class Properties {

    @XStreamImplicit
    private List<Property> property;

    public List<Property> getProperties() {
        return property != null ? property : new ArrayList<Property>();
    }

}
