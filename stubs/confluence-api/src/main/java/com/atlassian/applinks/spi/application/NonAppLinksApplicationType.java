/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.application;

import com.atlassian.applinks.api.ApplicationType;

public interface NonAppLinksApplicationType extends ApplicationType {
    TypeId getId();
}
