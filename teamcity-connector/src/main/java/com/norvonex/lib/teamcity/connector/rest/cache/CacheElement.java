/*
 * Holds a cached value behind a soft reference and stamps it with its creation time in
 * milliseconds.
 */
package com.norvonex.lib.teamcity.connector.rest.cache;

import java.lang.ref.SoftReference;

public class CacheElement<T> {

    private SoftReference<T> elementRef;
    private long timestamp;

    public CacheElement(T element) {
        this.timestamp = System.currentTimeMillis();
        this.elementRef = new SoftReference<T>(element);
    }

    /**
     * Returns null once the garbage collector has cleared the value.
     */
    public T getElement() {
        return elementRef.get();
    }

    public long getTimestamp() {
        return timestamp;
    }
}
