/*
 * Checked exception whose message is the localized "project does not exist" text, filled with the
 * requested project name.
 */
package com.norvonex.confluence.extra.teamcity.rest;

import com.atlassian.confluence.core.ConfluenceActionSupport;

public class ProjectNotFoundException extends Exception {
    public ProjectNotFoundException(String projectName) {
        super(ConfluenceActionSupport.getTextStatic("error.project-is-not-exist", new String[]{projectName}));
    }
}
