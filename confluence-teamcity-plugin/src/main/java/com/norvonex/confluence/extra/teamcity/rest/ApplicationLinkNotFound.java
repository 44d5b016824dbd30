/*
 * Checked exception whose message is the localized "no TeamCity application link" text, filled
 * with the requested link name.
 */
package com.norvonex.confluence.extra.teamcity.rest;

import com.atlassian.confluence.core.ConfluenceActionSupport;

public class ApplicationLinkNotFound extends Exception {
    public ApplicationLinkNotFound(String appLinkName) {
        super(ConfluenceActionSupport.getTextStatic("error.no-teamcity-applink-found", new String[]{appLinkName}));
    }
}
