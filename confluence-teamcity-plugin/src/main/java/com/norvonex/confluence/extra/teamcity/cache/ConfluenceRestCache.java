/*
 * Allows caching only for REST URLs that fetch one build by id, the changes of a build by id, or
 * one change by id.
 */
package com.norvonex.confluence.extra.teamcity.cache;

import com.norvonex.lib.teamcity.connector.rest.cache.RestCache;

public class ConfluenceRestCache extends RestCache {
    @Override
    public boolean availableForCache(String url) {
        return url.contains("httpAuth/app/rest/builds/id:") ||
            url.contains("httpAuth/app/rest/changes?build=id:") ||
                url.contains("httpAuth/app/rest/changes/id:");
    }
}
