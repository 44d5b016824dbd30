package com.norvonex.lib.teamcity.connector;

import java.net.URI;

/**
* Provides some project-specific data, i.e. URI of an icon for the TeamCity Application Type.
*/
public interface PluginSpecificData {

    /**
     * Icon for a TeamCity server to be used when creating Application Link.
     * @return the icon URI
     */
     URI getTeamCityIconUrl();
}
