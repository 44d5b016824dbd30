/*
 * Contract for reading and saving the cache time-to-live, with the storage key shared by
 * implementations.
 */
package com.norvonex.confluence.extra.teamcity.config.settings;

public interface TeamCitySettingsManager {
    public static final String CACHE_KEY = "com.norvonex.cache.ttl";

    public long getCacheTTL();

    public void setCacheTTL(Long ttl);

}
