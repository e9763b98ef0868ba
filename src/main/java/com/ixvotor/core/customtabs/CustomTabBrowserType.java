/*
 * Two constants, CHROME and SAMSUNG, with no fields or behavior.
 */
package com.ixvotor.core.customtabs;

public enum CustomTabBrowserType {
    CHROME,
    SAMSUNG
}
