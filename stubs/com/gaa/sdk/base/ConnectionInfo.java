package com.gaa.sdk.base;

/**
 * Stand-in for the ONE store IAP SDK: the store app the purchase client connects to.
 */
public class ConnectionInfo {

    public final String packageName;

    public ConnectionInfo(String packageName) {
        this.packageName = packageName;
    }
}
