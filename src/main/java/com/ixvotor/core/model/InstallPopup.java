package com.ixvotor.core.model;

/**
 * The install bonus popup: shown once after the first install when its image is on the device.
 */
public class InstallPopup {
    private boolean show;
    private String imageLocalPath = "";

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

}
