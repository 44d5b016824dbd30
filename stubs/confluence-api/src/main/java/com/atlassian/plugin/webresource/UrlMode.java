/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.plugin.webresource;

public enum UrlMode {
    ABSOLUTE
}
