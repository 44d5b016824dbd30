/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.api;

import java.net.URI;

public interface ApplicationType {
    String getI18nKey();

    URI getIconUrl();
}
