/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.api;

import java.net.URI;

public interface ApplicationLink {
    ApplicationId getId();

    String getName();

    URI getDisplayUrl();
}
