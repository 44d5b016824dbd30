/*
 * Inline list of issue elements, with no accessor declared.
 */
package com.norvonex.lib.teamcity.connector.model.issue;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Issues {
    @XStreamImplicit
    private List<Issue> issue;

}
