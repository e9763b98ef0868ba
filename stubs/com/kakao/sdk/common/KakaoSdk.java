/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.common;

import android.content.Context;

public final class KakaoSdk {

    private KakaoSdk() {}

    /** The stand-in reaches no Kakao server, so it needs neither the app key nor the context. */
    public static void init(Context context, String appKey) {
    }
}
