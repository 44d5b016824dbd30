/*
 * Groups shared cache constants: two numeric limits and a cache name.
 */
package com.norvonex.lib.teamcity.connector.rest.cache;

public interface CacheParams {
    public static final long TTL = 10;
    public static final long IDLE = 100;

    public static final String CACHE_NAME = "com.norvonex.lib.extra.teamcity.cache";
}
