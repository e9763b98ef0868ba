/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

import java.util.List;

public class ScopeInfo {
    private final long id;
    private final List<String> scopes;

    public ScopeInfo(long id, List<String> scopes) {
        this.id = id;
        this.scopes = scopes;
    }

    public long getId() { return id; }
    /** The ids of the scopes the user agreed to. */
    public List<String> getScopes() { return scopes; }
}
