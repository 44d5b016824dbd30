/*
 * Holds only an href attribute and declares no accessor.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class BuildsRef {
    @XStreamAsAttribute
    private String href;
}
