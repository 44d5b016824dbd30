/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.manifest;

import com.atlassian.applinks.spi.Manifest;

import java.net.URI;

public interface ManifestProducer {
    Manifest getManifest(URI url) throws ManifestNotFoundException;

    ApplicationStatus getStatus(URI url);
}
