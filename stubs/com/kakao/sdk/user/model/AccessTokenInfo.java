/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

public class AccessTokenInfo {
    private final Long id;
    private final long expiresIn;

    public AccessTokenInfo(Long id, long expiresIn) {
        this.id = id;
        this.expiresIn = expiresIn;
    }

    public Long getId() { return id; }
    /** Seconds left. */
    public long getExpiresIn() { return expiresIn; }
}
