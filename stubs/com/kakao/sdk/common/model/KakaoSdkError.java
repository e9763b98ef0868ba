/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common.model;

public abstract class KakaoSdkError extends RuntimeException {
    protected KakaoSdkError(String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }

    /** True where the error means the app holds no usable token and must sign in again. */
    public abstract boolean isInvalidTokenError();
}
