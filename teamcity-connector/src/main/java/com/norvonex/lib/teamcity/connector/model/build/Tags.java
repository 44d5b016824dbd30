/*
 * Tag strings as repeated elements; with no accessor, and the list stays null when none were read.
 */
package com.norvonex.lib.teamcity.connector.model.build;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("tags")
public class Tags {
    @XStreamImplicit
    private List<String> tag;
}
