/*
 * Holds one TeamCityManager that the macro helper and the REST resource share. The settings-based
 * constructor builds a DefaultTeamCityManager backed by a ConfluenceRestCache and applies the
 * configured cache TTL at construction. The other constructor accepts any ready-made manager.
 */
package com.norvonex.confluence.extra.teamcity.manager;

import com.norvonex.confluence.extra.teamcity.cache.ConfluenceRestCache;
import com.norvonex.confluence.extra.teamcity.config.settings.TeamCitySettingsManager;
import com.norvonex.lib.teamcity.connector.rest.DefaultTeamCityManager;
import com.norvonex.lib.teamcity.connector.rest.TeamCityManager;
import com.norvonex.lib.teamcity.connector.util.HttpClientFactory;

public class TeamCityManagerHolder {
    private TeamCityManager teamcityManager;

    public TeamCityManagerHolder(TeamCitySettingsManager teamcitySettingsManager, HttpClientFactory httpClientFactory) {
        // Delegating first assigns the field, so the TTL call on the next line has a manager to
        // act on.
        this(new DefaultTeamCityManager(httpClientFactory, new ConfluenceRestCache()));
        teamcityManager.setCacheTTL(teamcitySettingsManager.getCacheTTL());
    }

    public TeamCityManagerHolder(TeamCityManager teamcityManager) {
        this.teamcityManager = teamcityManager;
    }

    public TeamCityManager getManager() {
        return teamcityManager;
    }

}
