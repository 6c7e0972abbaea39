/*
 * Stores SLF4J loggers keyed by tag in an LRU cache capped at 200 entries, evicting the least
 * recently used logger.
 */
package com.dralatix.core.tools.log;

import android.support.v4.util.LruCache;

import org.slf4j.Logger;

public class QLLoggerCache extends LruCache<String, Logger> {
    
    private static int calculateCacheSize() {
        return 200;
    }
    
    private QLLoggerCache(int maxSize) {
        super(maxSize);
    }
    
    public QLLoggerCache() {
        this(calculateCacheSize());
    }
}
