package com.ixvotor.core.util;

import com.ixvotor.core.model.CheckVolumeResponse;

import org.json.JSONObject;

import api.ApiRequest;

/**
 * Reads a volume check's reply: {"header": {"code", "message"}, "vol_no"}.
 */
public class CheckVolumeParser {

    /**
     * Null when the reply is missing or has no header.
     */
    public static CheckVolumeResponse getCheckVolume(ApiRequest request, JSONObject json) {
        JSONObject header = json == null ? null : json.optJSONObject("header");
        if (header == null) {
            return null;
        }
        return new CheckVolumeResponse(header.optInt("code"), header.optString("message"), json.optInt("vol_no"));
    }
}
