/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

/** The token check's answer: the app only tells it from an error, and reads none of its fields. */
public class AccessTokenInfo {
}
