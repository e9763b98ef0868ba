package com.eltetec.offerwall.core;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store of replies by URL, for requests whose shouldCache() is true.
 */
public class Cache {
    private final Map<String, CacheEntry> entries = new HashMap<>();

    public synchronized CacheEntry get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, CacheEntry entry) {
        entries.put(key, entry);
    }

    public static class CacheEntry {
        public final byte[] data;
        public final Map<String, String> headers;
        /** Time (ms since the epoch) until which the entry may be used without asking the server. */
        public final long ttl;

        public CacheEntry(byte[] data, Map<String, String> headers, long ttl) {
            this.data = data;
            this.headers = headers;
            this.ttl = ttl;
        }

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
