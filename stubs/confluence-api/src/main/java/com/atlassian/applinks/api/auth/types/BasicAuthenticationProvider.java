/* Stand-in for Confluence's API: only the members that this project calls. */
package com.atlassian.applinks.api.auth.types;

import com.atlassian.applinks.api.auth.AuthenticationProvider;

public interface BasicAuthenticationProvider extends AuthenticationProvider {
}
