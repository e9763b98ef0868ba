package com.ixvotor.core.model;

import org.json.JSONObject;

/**
 * The event popup the server names at start (popup_info).
 */
public class Popup {
    private final JSONObject info;

    public Popup() {
        this(null);
    }

    public Popup(JSONObject json) {
        info = json != null ? json : new JSONObject();
    }

    public JSONObject getInfo() {
        return info;
    }
}
