/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi;

import com.atlassian.applinks.api.ApplicationId;

import java.net.URI;

public interface Manifest {
    ApplicationId getId();

    String getName();

    URI getUrl();
}
