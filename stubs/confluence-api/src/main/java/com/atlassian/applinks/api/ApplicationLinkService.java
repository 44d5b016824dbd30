/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.api;

public interface ApplicationLinkService {
    Iterable<ApplicationLink> getApplicationLinks(Class<? extends ApplicationType> type);

    ApplicationLink getPrimaryApplicationLink(Class<? extends ApplicationType> type);
}
