/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.auth.model;

import java.util.Date;
import java.util.List;

public class OAuthToken {
    private final String accessToken;
    private final Date accessTokenExpiresAt;
    private final String refreshToken;
    private final List<String> scopes;

    public OAuthToken(String accessToken, Date accessTokenExpiresAt, String refreshToken,
                      List<String> scopes) {
        this.accessToken = accessToken;
        this.accessTokenExpiresAt = accessTokenExpiresAt;
        this.refreshToken = refreshToken;
        this.scopes = scopes;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public List<String> getScopes() {
        return scopes;
    }
}
