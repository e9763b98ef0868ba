package com.ixvotor.core.model;

import org.json.JSONObject;

/**
 * One entry of the local push list the server sends at start (push_info.push_list), kept as the
 * server wrote it (pf_localpush).
 */
public class LocalPush extends JsonSerializable {
    private JSONObject data = new JSONObject();

    @Override
    public void fromJSON(JSONObject json) {
        data = json != null ? json : new JSONObject();
    }

    @Override
    public JSONObject toJSON() {
        return data;
    }
}
