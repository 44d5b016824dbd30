/*
 * Stand-in for Confluence's application links: it is not Confluence. Links and their credentials
 * are kept in memory.
 */
package com.norvonex.stubs.confluence;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.api.auth.AuthenticationProvider;
import com.atlassian.applinks.spi.auth.AuthenticationConfigurationManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationLinks implements ApplicationLinkService, AuthenticationConfigurationManager {
    private final List<Link> links = new ArrayList<Link>();
    private final Map<String, Map<String, String>> configurations = new HashMap<String, Map<String, String>>();

    /**
     * Any number of links may be added as primary, and getPrimaryApplicationLink returns the first
     * one added. Confluence keeps one primary link per type and makes the first link of a type
     * primary by itself.
     */
    public synchronized ApplicationLink add(ApplicationId id, String name, URI displayUrl, ApplicationType type, boolean primary) {
        Link link = new Link(id, name, displayUrl, type, primary);
        links.add(link);
        return link;
    }

    public synchronized void configure(ApplicationId id, Class<? extends AuthenticationProvider> provider, Map<String, String> config) {
        configurations.put(id.get() + provider.getName(), config);
    }

    public synchronized Iterable<ApplicationLink> getApplicationLinks(Class<? extends ApplicationType> type) {
        List<ApplicationLink> result = new ArrayList<ApplicationLink>();
        for (Link link : links) {
            if (type.isInstance(link.type)) {
                result.add(link);
            }
        }
        return result;
    }

    public synchronized ApplicationLink getPrimaryApplicationLink(Class<? extends ApplicationType> type) {
        for (Link link : links) {
            if (type.isInstance(link.type) && link.primary) {
                return link;
            }
        }
        return null;
    }

    public synchronized Map<String, String> getConfiguration(ApplicationId id, Class<? extends AuthenticationProvider> provider) {
        return configurations.get(id.get() + provider.getName());
    }

    private static class Link implements ApplicationLink {
        private final ApplicationId id;
        private final String name;
        private final URI displayUrl;
        private final ApplicationType type;
        private final boolean primary;

        Link(ApplicationId id, String name, URI displayUrl, ApplicationType type, boolean primary) {
            this.id = id;
            this.name = name;
            this.displayUrl = displayUrl;
            this.type = type;
            this.primary = primary;
        }

        public ApplicationId getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public URI getDisplayUrl() {
            return displayUrl;
        }

        @Override
        public String toString() {
            return name + " (" + displayUrl + ", id " + id + (primary ? ", primary" : "") + ")";
        }
    }
}
