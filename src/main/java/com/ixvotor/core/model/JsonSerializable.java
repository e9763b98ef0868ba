package com.ixvotor.core.model;

import org.json.JSONObject;

/**
 * A model kept as JSON: in the preference store (MBApplication.saveToJson / loadPreference) and in
 * lists the server sends.
 */
public abstract class JsonSerializable {

    public abstract void fromJSON(JSONObject json);

    public abstract JSONObject toJSON();
}
