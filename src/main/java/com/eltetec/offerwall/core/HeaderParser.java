package com.eltetec.offerwall.core;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Reads the charset and the cache lifetime from reply headers.
 */
public class HeaderParser {
    private static final String DEFAULT_CHARSET = "ISO-8859-1";

    public static String parseCharset(@Nullable Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /** The reply may be reused for its Cache-Control max-age; without one it is stale at once. */
    public static Cache.CacheEntry parseCacheHeaders(NetworkResponse response) {
        long maxAgeMs = 0;
        String cacheControl = response.headers == null ? null : response.headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        maxAgeMs = Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return new Cache.CacheEntry(response.data, response.headers, System.currentTimeMillis() + maxAgeMs);
    }
}
