/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.application;

import com.atlassian.applinks.api.ApplicationId;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class ApplicationIdUtil {
    private ApplicationIdUtil() {
    }

    /**
     * A name-based UUID of the URL, so the same URL always gives the same id.
     */
    public static ApplicationId generate(URI url) {
        return new ApplicationId(UUID.nameUUIDFromBytes(url.toString().getBytes(StandardCharsets.UTF_8)).toString());
    }
}
