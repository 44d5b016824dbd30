/*
 * Builds TCServer objects from the TeamCity application links held by the application link
 * service, and adds basic-auth credentials read from the authentication configuration manager.
 * getServers converts every link of TeamCityApplicationType, getServer(String) searches that
 * freshly built list, and getPrimaryServer converts only the primary link. Each conversion goes
 * through the private getServer(ApplicationLink), which calls getCredentials with the link's id.
 * No state is kept between calls, so every lookup reflects the links as they are at that moment.
 */
package com.norvonex.lib.teamcity.connector.applinks;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.auth.types.BasicAuthenticationProvider;
import com.atlassian.applinks.spi.auth.AuthenticationConfigurationManager;
import com.norvonex.lib.teamcity.connector.rest.TCServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.UsernamePasswordCredentials;

public class TeamCityLinksManagerImpl implements TeamCityLinksManager {

    private final AuthenticationConfigurationManager authenticationConfigurationManager;

    private final ApplicationLinkService applicationLinkService;

    /**
     * Constructor for injecting components
     */
    public TeamCityLinksManagerImpl(
            ApplicationLinkService applicationLinkService,
            AuthenticationConfigurationManager authenticationConfigurationManager) {

        this.applicationLinkService = applicationLinkService;
        this.authenticationConfigurationManager = authenticationConfigurationManager;
    }

    /**
     * Builds a new list on each call, in the order the service returns the links; the list is
     * empty when no TeamCity links exist.
     */
    public List<TCServer> getServers() {
        final List<TCServer> servers = new ArrayList<TCServer>();

        final Iterable<ApplicationLink> appLinks = applicationLinkService.getApplicationLinks(TeamCityApplicationType.class);

        for (ApplicationLink appLink : appLinks){
            servers.add(getServer(appLink));
        }

        return servers;
    }

    /**
     * A linear search over the list that getServers rebuilds, so every call reloads all links and
     * credentials; returns the first match, or null when nothing matches.
     */
    public TCServer getServer(String id) {
        for (TCServer server : this.getServers()) {
            if (server.getId().equals(id)) return server;
        }
        return null;
    }

    public TCServer getPrimaryServer() {
        ApplicationLink appLink = applicationLinkService.getPrimaryApplicationLink(TeamCityApplicationType.class);

        return appLink != null ? getServer(appLink) : null;
    }

    private TCServer getServer(ApplicationLink appLink) {
        final UsernamePasswordCredentials credentials = getCredentials(appLink.getId());

        // Passes the link name, the display URL in ASCII form, and the user name and password,
        // which are null when no basic-auth configuration exists.
        return new TCServer(appLink.getName(), appLink.getDisplayUrl().toASCIIString(), credentials.getUserName(), credentials.getPassword());
    }

    private UsernamePasswordCredentials getCredentials(final ApplicationId appId) {
        final Map<String, String> config = authenticationConfigurationManager.getConfiguration(appId, BasicAuthenticationProvider.class);

        // A missing configuration gives credentials with a null user and password instead of null,
        // so getServer can always read them.
        return config != null ?
                new UsernamePasswordCredentials(config.get("username"), config.get("password")) :
                new UsernamePasswordCredentials(null, null);
    }
}
