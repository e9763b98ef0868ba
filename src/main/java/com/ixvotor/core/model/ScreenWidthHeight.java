package com.ixvotor.core.model;

/**
 * A screen size in pixels.
 */
public class ScreenWidthHeight {
    private final int width;
    private final int height;

    public ScreenWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
