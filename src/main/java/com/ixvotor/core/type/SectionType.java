package com.ixvotor.core.type;

/**
 * The app's sections (the main screen's tabs). getSectionNameKR is the name analytics report.
 */
public enum SectionType {
    WEBTOON("웹툰"),
    COMIC("만화"),
    NOVEL("소설"),
    FREE_COUPON("무료쿠폰"),
    UNKNOWN("");

    private final String sectionNameKR;

    SectionType(String sectionNameKR) {
        this.sectionNameKR = sectionNameKR;
    }

    public String getSectionNameKR() {
        return sectionNameKR;
    }
}
