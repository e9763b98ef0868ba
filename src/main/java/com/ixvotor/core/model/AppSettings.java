package com.ixvotor.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own settings (saved as pf_settings): whether to warn before using mobile data and
 * whether search keywords are kept.
 */
public class AppSettings extends JsonSerializable {
    private boolean alertNetwork = true;
    private boolean autoSaveKeyword = true;

    public boolean isAlertNetwork() {
        return alertNetwork;
    }

    public void setAlertNetwork(boolean alertNetwork) {
        this.alertNetwork = alertNetwork;
    }

    public boolean isAutoSaveKeyword() {
        return autoSaveKeyword;
    }

    public void setAutoSaveKeyword(boolean autoSaveKeyword) {
        this.autoSaveKeyword = autoSaveKeyword;
    }

    @Override
    public void fromJSON(JSONObject json) {
        alertNetwork = json.optBoolean("alert_network", true);
        autoSaveKeyword = json.optBoolean("auto_save_keyword", true);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("alert_network", alertNetwork);
            json.put("auto_save_keyword", autoSaveKeyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
