/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.manifest;

public class ManifestNotFoundException extends Exception {
}
