/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.application;

import java.net.URI;

public interface NonAppLinksEntityType {
    String getI18nKey();

    URI getIconUrl();
}
