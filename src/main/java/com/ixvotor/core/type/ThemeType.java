/*
 * Enumerates the app themes, each with a numeric id, a string name, and background and text colors
 * as ARGB ints. The two static lookups find a theme by id or by exact name and return null when
 * nothing matches.
 */
package com.ixvotor.core.type;

import android.graphics.Color;

public enum ThemeType {
    THEME_TYPE_DEFAULT(0, "default", Color.WHITE, Color.BLACK),
    THEME_TYPE_LIGHT(1, "light", Color.WHITE, Color.BLACK),
    /**
     * Only the dark theme parses its colors from hex strings. Default and light share the same
     * white background with black text.
     */
    THEME_TYPE_DARK(2, "dark", Color.parseColor("#1C1C1C"), Color.parseColor("#EEEEEE"));

    //##### variable - start
    private final int type;
    private final String value;
    private final int basicBackgroundColor;
    private final int basicTextColor;
    //##### variable - end

    //##### constructor - start
    ThemeType(int pType, String pValue, int pBasicBackgroundColor, int pBasicTextColor) {
        this.type = pType;
        this.value = pValue;
        this.basicBackgroundColor = pBasicBackgroundColor;
        this.basicTextColor = pBasicTextColor;
    }
    //##### constructor - end

    //##### method - static - start
    public static final ThemeType getThemeTypeByType(int pThemeType) {
        for(ThemeType themeType : ThemeType.values()) {
            if(themeType.type== pThemeType) {
                return themeType;
            }
        }

        return null;
    }

    /**
     * Name matching is case-sensitive, so "Dark" finds nothing. A null name also returns null,
     * since equals(null) is false for every value.
     */
    public static final ThemeType getThemeTypeByValue(String pThemeName) {
        for(ThemeType themeType : ThemeType.values()) {
            if(themeType.getValue().equals(pThemeName)) {
                return themeType;
            }
        }

        return null;
    }
    //##### method - static - end

    //##### setter/getter - start
    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public int getBasicBackgroundColor() {
        return this.basicBackgroundColor;
    }

    public int getBasicTextColor() {
        return this.basicTextColor;
    }
    //##### setter/getter - end
}
