package com.eltetec.offerwall.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The filled-in inquiry form.
 */
public class ContactRequest {
    private final String type;
    private final String adId;
    private final String name;
    private final String phone;
    private final String email;
    private final String content;

    public ContactRequest(String type, String adId, String name, String phone, String email, String content) {
        this.type = type;
        this.adId = adId;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.content = content;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cs_type", type);
        params.put("appkey", adId == null ? "" : adId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("email", email);
        params.put("content", content);
        return params;
    }
}
