package com.ixvotor.core.config;

/**
 * Web pages opened by the search screens, on the web host. Rebuilt when the host setting changes
 * (ServerHost.set).
 */
public class MBConfig {

    public static String URL_SEARCH;

    static {
        load();
    }

    static void load() {
        URL_SEARCH = UrlConfig.URL_HOST + "/search";
    }
}
