package com.eltetec.offerwall.core;

import java.io.Serializable;

/**
 * The init.pin answer: whether the agreement page must be shown, and its text.
 */
public class AgreementInfo implements Serializable {
    private String color;
    private String title;
    private String pointUnit;
    private boolean agreePageViewFlag;
    private String agreeContext;

    public void setColor(String color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPointUnit(String pointUnit) {
        this.pointUnit = pointUnit;
    }

    public void setAgreePageViewFlag(boolean agreePageViewFlag) {
        this.agreePageViewFlag = agreePageViewFlag;
    }

    public boolean isAgreePageOpen() {
        return agreePageViewFlag;
    }

    public void setAgreeContext(String agreeContext) {
        this.agreeContext = agreeContext;
    }

    public String getTerms() {
        return agreeContext;
    }
}
