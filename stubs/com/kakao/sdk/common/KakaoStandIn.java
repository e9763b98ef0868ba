/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The state the stand-in SDK works on, in place of Kakao's servers. A run or a test sets the
 * account that signs in; with none set, every sign-in ends with the SDK's cancel error.
 */
public final class KakaoStandIn {
    private static User account;
    private static OAuthToken token;
    private static final List<String> agreedServiceTerms = new ArrayList<>();

    private KakaoStandIn() {}

    /** The account that signs in, with the service-term tags it agreed to (null: nobody signs in). */
    public static synchronized void setAccount(User user, String... serviceTermTags) {
        account = user;
        token = null;
        agreedServiceTerms.clear();
        for (String tag : serviceTermTags) agreedServiceTerms.add(tag);
    }

    public static synchronized void reset() {
        setAccount(null);
    }

    public static synchronized User getAccount() {
        return account;
    }

    public static synchronized OAuthToken getToken() {
        return token;
    }

    public static synchronized List<String> getAgreedServiceTerms() {
        return new ArrayList<>(agreedServiceTerms);
    }

    /** A fresh token for the account. */
    public static synchronized OAuthToken issueToken() {
        long now = System.currentTimeMillis();
        token = new OAuthToken(UUID.randomUUID().toString(), new Date(now + 12 * 3600_000L),
                UUID.randomUUID().toString());
        return token;
    }

    /** Sign-up on an app that links accounts by hand: the account counts as signed up from now on. */
    public static synchronized void signUp() {
        account = new User(account.getId(), account.getKakaoAccount(), true);
    }

    public static synchronized void dropToken() {
        token = null;
    }

    /** Unlink: the app loses the account's consent as well as its token. */
    public static synchronized void unlink() {
        token = null;
        agreedServiceTerms.clear();
    }
}
