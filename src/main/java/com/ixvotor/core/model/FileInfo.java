package com.ixvotor.core.model;

/**
 * One page file of a volume as the volume's meta data lists it: its page number (pn), its path on
 * the content host and the image's size (0 when not given).
 */
public class FileInfo {
    private final int pn;
    private final String path;
    private final int width;
    private final int height;

    public FileInfo(int pn, String path, int width, int height) {
        this.pn = pn;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public int getPn() {
        return pn;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
