/*
 * Declares the TeamCity application type for application links, with a fixed type id and message
 * key, and an icon taken from the injected plugin data.
 */
package com.norvonex.lib.teamcity.connector.applinks;

import com.atlassian.applinks.spi.application.NonAppLinksApplicationType;
import com.atlassian.applinks.spi.application.TypeId;
import com.norvonex.lib.teamcity.connector.PluginSpecificData;

import java.net.URI;

public class TeamCityApplicationType implements NonAppLinksApplicationType {
    /**
     * Package-visible so that TeamCityManifestProducer gives its manifests this same id.
     */
    static final TypeId TYPE_ID = new TypeId("teamcity");

    PluginSpecificData pluginData;

    public TeamCityApplicationType(PluginSpecificData pluginData) {
        this.pluginData = pluginData;
    }

    public String getI18nKey() {
        return "teamcity";
    }

    public URI getIconUrl() {
        return pluginData.getTeamCityIconUrl();
    }

    public TypeId getId() {
        return TYPE_ID;
    }
}
