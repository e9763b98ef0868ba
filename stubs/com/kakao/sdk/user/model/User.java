/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

public class User {
    private final Long id;
    private final Account kakaoAccount;
    private final Boolean hasSignedUp;

    public User(Long id, Account kakaoAccount, Boolean hasSignedUp) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
        this.hasSignedUp = hasSignedUp;
    }

    public Long getId() { return id; }
    public Account getKakaoAccount() { return kakaoAccount; }
    public Boolean getHasSignedUp() { return hasSignedUp; }
}
