/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

public enum Gender {
    MALE, FEMALE, UNKNOWN
}
