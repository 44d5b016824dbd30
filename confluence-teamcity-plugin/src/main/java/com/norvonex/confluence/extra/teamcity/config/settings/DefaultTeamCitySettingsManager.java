/*
 * Stores the cache time-to-live in the global Bandana context under the shared key, and falls back
 * to the library default when nothing has been saved yet.
 */
package com.norvonex.confluence.extra.teamcity.config.settings;

import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.norvonex.lib.teamcity.connector.rest.cache.CacheParams;

public class DefaultTeamCitySettingsManager implements TeamCitySettingsManager {

    private BandanaManager bandanaManager;

    public long getCacheTTL() {
        Object o = bandanaManager.getValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, CACHE_KEY);
        // The cast relies on setCacheTTL having stored a Long, and unboxing it gives the primitive
        // result.
        return o != null ? (Long) o : CacheParams.TTL;
    }

    public void setCacheTTL(Long ttl) {
        bandanaManager.setValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, CACHE_KEY, ttl);
    }

    public void setBandanaManager(BandanaManager bandanaManager) {
        this.bandanaManager = bandanaManager;
    }
}
