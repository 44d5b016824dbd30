/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.spi.auth;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.auth.AuthenticationProvider;

import java.util.Map;

public interface AuthenticationConfigurationManager {
    Map<String, String> getConfiguration(ApplicationId id, Class<? extends AuthenticationProvider> provider);
}
