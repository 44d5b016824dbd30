/*
 * Lists project references read from repeated elements, and gives a fresh empty list rather than
 * null when none exist.
 */
package com.norvonex.lib.teamcity.connector.model.project;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class Projects {
    @XStreamImplicit
    private List<ProjectRef> project;

    public List<ProjectRef> getProject() {
        return (project != null) ? project : new ArrayList<ProjectRef>();
    }
}
