/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common.model;

public class ApiError extends KakaoSdkError {
    private final int statusCode;
    private final ApiErrorResponse response;

    public ApiError(int statusCode, ApiErrorResponse response) {
        super(response.getMsg());
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ApiErrorResponse getResponse() {
        return response;
    }

    @Override
    public boolean isInvalidTokenError() {
        return statusCode == 401;
    }
}
