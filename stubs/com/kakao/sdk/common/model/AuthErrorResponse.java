/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common.model;

public class AuthErrorResponse {
    private final String error;

    public AuthErrorResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
