/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common.model;

public class AuthError extends KakaoSdkError {
    private final int statusCode;
    private final AuthErrorResponse response;

    public AuthError(int statusCode, AuthErrorResponse response) {
        super(response.getError());
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public AuthErrorResponse getResponse() {
        return response;
    }

    @Override
    public boolean isInvalidTokenError() {
        return "invalid_grant".equals(response.getError());
    }
}
