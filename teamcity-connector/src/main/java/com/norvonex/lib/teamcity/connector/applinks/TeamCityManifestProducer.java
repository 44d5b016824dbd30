/*
 * Describes a URL as a TeamCity application for the application link framework, and checks whether
 * that URL responds. getManifest returns a fixed manifest whose id is computed from the URL and
 * whose type id is the one TeamCityApplicationType reports, so links created from it are listed
 * under that type. getStatus sends a GET through the HTTP client taken once from the factory's
 * shared client.
 */
package com.norvonex.lib.teamcity.connector.applinks;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.auth.AuthenticationProvider;
import com.atlassian.applinks.api.auth.types.BasicAuthenticationProvider;
import com.atlassian.applinks.spi.Manifest;
import com.atlassian.applinks.spi.application.ApplicationIdUtil;
import com.atlassian.applinks.spi.application.TypeId;
import com.atlassian.applinks.spi.manifest.ApplicationStatus;
import com.atlassian.applinks.spi.manifest.ManifestNotFoundException;
import com.atlassian.applinks.spi.manifest.ManifestProducer;
import com.norvonex.lib.teamcity.connector.util.HttpClientFactory;

import java.net.URI;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.osgi.framework.Version;

public class TeamCityManifestProducer implements ManifestProducer {

    private HttpClient client;

    public TeamCityManifestProducer(HttpClientFactory clientFactory) {
        this.client = clientFactory.getSharedClient();
    }

    public Manifest getManifest(final URI url) throws ManifestNotFoundException {
        // Computed once per getManifest call and captured by the anonymous manifest, so getId
        // returns the same value every time.
        ApplicationId applicationId = ApplicationIdUtil.generate(url);
        return new Manifest() {
            public ApplicationId getId() {
                return applicationId;
            }

            public String getName() {
                return "TeamCity";
            }

            public TypeId getTypeId() {
                return TeamCityApplicationType.TYPE_ID;
            }

            public String getVersion() {
                return null;
            }

            public Long getBuildNumber() {
                return 0L;
            }

            public URI getUrl() {
                return URI.create(url.toASCIIString());
            }

            public Version getAppLinksVersion() {
                return null;
            }

            // Only basic authentication is offered inbound and none outbound, which matches the
            // basic-auth configuration that TeamCityLinksManagerImpl reads.
            public Set<Class<? extends AuthenticationProvider>> getInboundAuthenticationTypes() {
                return Collections.<Class<? extends AuthenticationProvider>>singleton(BasicAuthenticationProvider.class);
            }

            public Set<Class<? extends AuthenticationProvider>> getOutboundAuthenticationTypes() {
                return Collections.emptySet();
            }

            public Boolean hasPublicSignup() {
                return false;
            }
        };
    }

    public ApplicationStatus getStatus(URI url) {
        GetMethod method = new GetMethod(url.toASCIIString());
        try {
            int statusCode = client.executeMethod(method);

            // Only status 200 counts as available; a 401, a 404 or any other code, or any
            // exception from the request, gives UNAVAILABLE.
            return (statusCode == HttpStatus.SC_OK)
                    ? ApplicationStatus.AVAILABLE
                    : ApplicationStatus.UNAVAILABLE;

        }
        catch (Exception ex) {
            return ApplicationStatus.UNAVAILABLE;
        }
        finally {
            // Runs on every path, including after an exception, so the connection is handed back
            // to the shared client.
            method.releaseConnection();
        }

    }

}
