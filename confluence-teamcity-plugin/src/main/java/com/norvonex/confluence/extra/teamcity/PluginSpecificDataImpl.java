/*
 * Supplies the connector library with plugin-specific data, namely the absolute URL of the bundled
 * TeamCity icon, looked up through the injected web resource manager.
 */
package com.norvonex.confluence.extra.teamcity;

import com.atlassian.plugin.webresource.UrlMode;
import com.atlassian.plugin.webresource.WebResourceManager;
import com.norvonex.lib.teamcity.connector.PluginSpecificData;

import java.net.URI;

public class PluginSpecificDataImpl implements PluginSpecificData {
    private static final String TC_RESOURCE_MODULE_KEY =
            "com.norvonex.confluence.extra.confluence-teamcity-plugin:intlib-resources";

    private WebResourceManager webResourceManager;

    public PluginSpecificDataImpl(WebResourceManager webResourceManager) {
        this.webResourceManager = webResourceManager;
    }

    public URI getTeamCityIconUrl() {
        final String urlStr = webResourceManager.getStaticPluginResource(TC_RESOURCE_MODULE_KEY, "tc_icon",
                UrlMode.ABSOLUTE);
        // A null URL from the lookup is passed on as null rather than handed to URI.create, which
        // would throw on null.
        return urlStr != null ? URI.create(urlStr) : null;
    }
}
