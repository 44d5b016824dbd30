/*
 * Registers a project entity type tied to TeamCityApplicationType, supplying its own type id, its
 * message keys and the same plugin-provided icon as the application type.
 */
package com.norvonex.lib.teamcity.connector.applinks;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.spi.application.NonAppLinksEntityType;
import com.atlassian.applinks.spi.application.TypeId;
import com.norvonex.lib.teamcity.connector.PluginSpecificData;

import java.net.URI;

/**
 * Define a TeamCity Project Entity
 */
public class TeamCityProjectEntityType implements NonAppLinksEntityType {
    private static final TypeId TYPE_ID = new TypeId("teamcity.project");

    PluginSpecificData pluginData;

    public TeamCityProjectEntityType(PluginSpecificData pluginData) {
        this.pluginData = pluginData;
    }

    public Class <? extends ApplicationType> getApplicationType() {
        return TeamCityApplicationType.class;
    }

    public String getI18nKey() {
        return "teamcity.project";
    }

    /**
     * The singular key and the shortened key are the same; only the plural differs.
     */
    public String getPluralizedI18nKey() {
        return "teamcity.projects";
    }

    public String getShortenedI18nKey() {
        return "teamcity.project";
    }

    public URI getIconUrl() {
        return pluginData.getTeamCityIconUrl();
    }

    /**
     * Ignores entityKey and returns the link's own display URL, so every project on one link gets
     * the same URL.
     */
    public URI getDisplayUrl(ApplicationLink link, String entityKey) {
        return link.getDisplayUrl();
    }

    public TypeId getId() {
        return TYPE_ID;
    }

}
