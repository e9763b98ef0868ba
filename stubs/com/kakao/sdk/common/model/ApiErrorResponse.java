/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common.model;

public class ApiErrorResponse {
    private final String msg;

    public ApiErrorResponse(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
