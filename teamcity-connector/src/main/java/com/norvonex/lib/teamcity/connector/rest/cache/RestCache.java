/*
 * Caches XML response strings by URI in a bounded map that keeps insertion order, with entries
 * expiring after a time-to-live in milliseconds. Subclasses decide through availableForCache which
 * URIs add will store, and get drops stale entries as it finds them.
 */
package com.norvonex.lib.teamcity.connector.rest.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RestCache {

    private static final int DEFAULT_MAX_CAPACITY = 1024;
    private static final long DEFAULT_TTL = 60000L;

    private int maxCapacity;
    private long ttl;

    private Map<String, CacheElement<String>> map =
            Collections.synchronizedMap(new LinkedHashMap<String, CacheElement<String>>(DEFAULT_MAX_CAPACITY + 1) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, CacheElement<String>> eldest) {
                    // Evicts the oldest inserted entry once size exceeds maxCapacity; with the
                    // default 1024, putting a 1025th entry drops the first one stored.
                    return size() > maxCapacity;
                }
            });

    public RestCache() {
        this(DEFAULT_MAX_CAPACITY, DEFAULT_TTL);
    }

    public RestCache(int maxCapacity) {
        this(maxCapacity, DEFAULT_TTL);
    }

    public RestCache(int maxCapacity, long ttl) {
        this.maxCapacity = maxCapacity;
        this.ttl = ttl;
    }

    public abstract boolean availableForCache(String uri);

    public void add(String uri, String xml) {
        if (availableForCache(uri)) {
            map.put(uri, new CacheElement<String>(xml));
        }
    }

    public String get(String uri) {
        CacheElement<String> cacheElement = map.get(uri);
        if (cacheElement == null) return null;

        // An entry is stale once its age reaches ttl; with the default 60000, an entry stored 60
        // seconds ago is removed and null is returned.
        if (cacheElement.getTimestamp() <= System.currentTimeMillis() - ttl) {
            map.remove(uri);
            return null;
        }

        return cacheElement.getElement();
    }

    public void setTTL(long ms) {
        this.ttl = ms;
    }
}
