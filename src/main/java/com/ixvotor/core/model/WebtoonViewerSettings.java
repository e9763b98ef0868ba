package com.ixvotor.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The webtoon viewer's settings (saved as pf_webtoon_settings): orientation and the auto scroll
 * speed (0: off).
 */
public class WebtoonViewerSettings extends JsonSerializable {
    private OrientationType orientation = OrientationType.AUTO;
    private int autoPlay;

    public OrientationType getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationType orientation) {
        this.orientation = orientation;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void fromJSON(JSONObject json) {
        orientation = ViewerSettingsValues.of(OrientationType.values(), v -> v._value, json.optInt("orientation", orientation._value), orientation);
        autoPlay = json.optInt("auto_play", autoPlay);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("orientation", orientation._value);
            json.put("auto_play", autoPlay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
