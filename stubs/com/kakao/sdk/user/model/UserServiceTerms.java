/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

import java.util.List;

public class UserServiceTerms {
    private final long id;
    private final List<ServiceTerms> serviceTerms;

    public UserServiceTerms(long id, List<ServiceTerms> serviceTerms) {
        this.id = id;
        this.serviceTerms = serviceTerms;
    }

    public long getId() { return id; }
    public List<ServiceTerms> getServiceTerms() { return serviceTerms; }
}
