/*
 * Holds one set of display settings as a Serializable bean: setters store values and getters read
 * them back. setColor is the only setter that transforms its input. Method names and fields do not
 * always match, and the screen-facing readers near the end reuse the same fields as the general
 * getters, so one setter can drive two readers. The defaults set in the constructor stand until a
 * setter is called.
 */
package com.eltetec.offerwall.core;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

public class WidgetStyle implements Serializable {
    public static final String TAG = "com.eltetec.offerwall.a.p4";
    private boolean clickable;
    private String text;
    private int color;
    private boolean bold;
    private boolean italic;
    private int width;
    private int height;
    private boolean shadow;
    private boolean rounded;
    private boolean enabled;
    private String url;
    private int padding;
    private String icon;
    private int radius;
    private int limit;
    private String title;
    private String subtitle;
    private String label;
    private boolean visible;
    private boolean closable;
    private boolean selected;
    private int pageIndex;
    private boolean bordered;

    /**
     * Fields not set here start at Java defaults: color is 0 until setColor runs, width, height,
     * radius, padding and limit are 0, strings other than text are null, and bold, italic and
     * shadow are false.
     */
    public WidgetStyle() {
        clickable = true;
        text = "";
        enabled = true;
        visible = true;
        closable = false;
        selected = false;
        pageIndex = 1;
        rounded = false;
        bordered = false;
    }

    /**
     * Writes visible, which isVisible reads; the clickable field is set only through setPrimary.
     */
    public void setClickable(boolean visible) {
        this.visible = visible;
    }

    /**
     * Writes closable, which isClosable reads.
     */
    public void setExpanded(boolean closable) {
        this.closable = closable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes clickable, which isClickable reads; the constructor defaults it to true.
     */
    public void setPrimary(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Accepts hex with or without a leading hash, and falls back to Constants.DEFAULT_COLOR on
     * null, empty or unparsable input.
     */
    public void setColor(String color) {
        if(!TextUtils.isEmpty(color)) {
            // The check is contains, not startsWith: "ff0000" becomes "#ff0000", while "ff#00" is
            // passed on unchanged and fails to parse.
            if(!color.contains("#")) color = "#" + color;

            try {
                // Color.parseColor throws IllegalArgumentException for an unknown value such as
                // "#zz"; the catch logs it and stores the default, so this setter does not throw.
                this.color = Color.parseColor(color);
            } catch(Exception e) {
                e.printStackTrace();
                this.color = Constants.DEFAULT_COLOR;
            }
        } else {
            this.color = Constants.DEFAULT_COLOR;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getRadius() {
        return radius;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBordered() {
        return bordered;
    }

    public boolean isShadow() {
        return shadow;
    }

    public boolean isRounded() {
        return rounded;
    }

    public void setMaxCount(int limit) {
        // Stored in limit and read back by getMaxCount.
        this.limit = limit;
    }

    public void setPageIndex(int pageIndex) {
        // The constructor starts this at 1, not 0.
        this.pageIndex = pageIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPadding() {
        return padding;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getMaxCount() {
        return limit;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /*
     * Readers under the names the offerwall screens use. Each reads the field that the host
     * (EltetecOfferwall) or the server's answer (OfferwallViewModel) sets for that setting.
     */

    /** The footer link text (the list's bottom_txt). */
    public String getLogoText() {
        // Same field as getLabel, so it is written by setLabel.
        return label;
    }

    /** The footer link (the list's bottom_url). */
    public String getLogoUrl() {
        // Same field as getIcon, so it is written by setIcon.
        return icon;
    }

    /** Set by EltetecOfferwall.setEnableTab. */
    public boolean isTabEnabled() {
        // Same field as isEnabled, which the constructor defaults to true.
        return enabled;
    }

    /** Set by EltetecOfferwall.setEnableScrollTopButton. */
    public boolean isScrollTopEnabled() {
        // Same field as isShadow, written by setShadow and false by default.
        return shadow;
    }

    /** Splits the list tabs by ad type (CPI apart) instead of shopping offers apart. */
    public boolean useTypeTabs() {
        // Reads rounded, which setRounded writes and which is false by default.
        return rounded;
    }

    /** The landscape (T) layout is the wide one. */
    public boolean isWideLayout() {
        // Reads selected, which setSelected writes and which is false by default.
        return selected;
    }

    /** The list's event_flag: event rewards are shown. */
    public boolean isEventRewardActive() {
        // Reads bold, which setBold writes.
        return bold;
    }

    /** The row layout of the offer list (2 bar banner, 3 premium, other default). */
    public int getListType() {
        // Reads height, so setHeight picks the layout and getHeight returns the same number; the
        // default of 0 gives the default layout.
        return height;
    }

    /** No setting feeds these: the install check stays on, the list is linear, no header banner. */
    public boolean skipsInstallCheck() {
        return false;
    }

    public boolean isGridEnabled() {
        return false;
    }

    public String getBannerImageUrl() {
        return null;
    }

    public String getBannerLinkUrl() {
        return null;
    }
}
