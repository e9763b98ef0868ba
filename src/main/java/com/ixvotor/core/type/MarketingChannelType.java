/*
 * Each marketing channel constant holds a type code, a display name and a channel URL, all fixed
 * when the constant is created. typeOf maps a code back to its constant.
 */
package com.ixvotor.core.type;

/**
 * Marketing Channel Type 정보 어트리뷰트 소유
 * - 마케팅 채널 명칭, MarketingChannelType Code, 마케팅 채널 URL
 */
public enum MarketingChannelType {
    IXVOTOR_FACEBOOK_MARKETING_CHANNEL("MFBMC", "유튜브 마케팅 채널", "https://m.facebook.com/example_company"),
    IXVOTOR_YOUTUBE_MARKETING_CHANNEL("MYBMC", "유튜브 마케팅 채널", "https://www.youtube.com/@example_company"),
    IXVOTOR_INSTAGRAM_MARKETING_CHANNEL("MIMC", "인스타 마케팅 채널", "https://www.instagram.com/example_company"),
    IXVOTOR_TWITTER_MARKETING_CHANNEL("MTMC", "트위터 마케팅 채널", "https://twitter.com/example_company"),
    IXVOTOR_BLOG_MARKETING_CHANNEL("MNBMC", "네이버 블로그 마케팅 채널", "https://m.blog.naver.com/example_company"),
    IXVOTOR_KAKAO_MARKETING_CHANNEL("MKMC", "카카오 마케팅 채널", "https://pf.kakao.com/_example_company");

    /**
     * MarketingChannel Type Code
     */
    private final String typeCode;
    /**
     * 마케팅 채널 명칭
     */
    private final String typeName;
    /**
     * 마케팅 채널 URL
     */
    private final String url;

    MarketingChannelType(String typeCode, String typeName, String url) {
        this.typeCode = typeCode;
        this.typeName = typeName;
        this.url = url;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Compares codes exactly, with case mattering. All six codes differ, so at most one constant
     * matches. If the code is unknown or null, no equals call succeeds and the method returns
     * null.
     */
    public static MarketingChannelType typeOf(String type) {
        for (MarketingChannelType marketingChannelType : values()) {
            if (marketingChannelType.getTypeCode().equals(type)) return marketingChannelType;
        }
        return null;
    }
}
