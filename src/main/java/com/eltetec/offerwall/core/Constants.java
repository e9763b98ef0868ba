package com.eltetec.offerwall.core;

/**
 * Defaults of the offerwall's colour settings.
 */
public class Constants {
    /** Brand colour used when the server's color_flag is missing or invalid. */
    public static final int DEFAULT_COLOR = 0xFF3F51B5;
    public static final int DEFAULT_OFFER_LEVEL = DEFAULT_COLOR;
    public static final int DEFAULT_THEME_COLOR = DEFAULT_COLOR;
}
