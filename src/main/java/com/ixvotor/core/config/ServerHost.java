package com.ixvotor.core.config;

/**
 * The one host setting. Unset, the app talks to its own API and web hosts (AppConfig's server
 * types). Set, by the system property {@code ixvotor.host} (for example
 * {@code -Dixvotor.host=http://127.0.0.1:8080}) or by {@link #set(String)}, both hosts point at the
 * address it names, such as the app server's stand-in on this machine.
 */
public final class ServerHost {

    public static final String PROPERTY = "ixvotor.host";

    private ServerHost() {
    }

    /**
     * The given host, or the address the setting names when it is set.
     */
    public static String resolve(String host) {
        String local = System.getProperty(PROPERTY);
        return local == null || local.isEmpty() ? host : local;
    }

    /**
     * Points the API and web hosts at the given address (null: back to the app's own hosts) and
     * rebuilds the URLs that ApiEndpoints, UrlConfig and MBConfig hold.
     */
    public static void set(String host) {
        if (host == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, host);
        }
        ApiEndpoints.load();
        UrlConfig.load();
        MBConfig.load();
    }
}
