package com.norvonex.lib.teamcity.connector.applinks;

import com.norvonex.lib.teamcity.connector.rest.TCServer;

import java.util.List;

/**
 * Provides ways to get TeamCity servers configured in your environment.
 */
public interface TeamCityLinksManager {
    /**
     * Get all configured TeamCity servers.
     * @return a list of TeamCity servers. May be empty if no TeamCity servers configured
     */
    List<TCServer> getServers();

    /**
     * Get a TeamCity server by id.
     * @param id a valid id
     * @return a server with the id if found. <code>null</code> otherwise
     * @see TCServer#getId()
     */
    TCServer getServer(String id);

    /**
     * Get default TeamCity server.  Refer to the App Link documentation for the details.
     * @return default server, if any. <code>null</code> otherwise
     */
    TCServer getPrimaryServer();
}
