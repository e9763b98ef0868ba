/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

public class ServiceTerms {
    private final String tag;

    public ServiceTerms(String tag) {
        this.tag = tag;
    }

    public String getTag() { return tag; }
}
