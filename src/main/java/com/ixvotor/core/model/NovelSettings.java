package com.ixvotor.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The novel viewer's settings (saved as pf_novel_settings): orientation, page-turn animation,
 * brightness (-1: the system's) and font size (0: the reader's default).
 */
public class NovelSettings extends JsonSerializable {
    private OrientationType orientation = OrientationType.AUTO;
    private PageAnimationType animation = PageAnimationType.SLIDE;
    private int brightNess = -1;
    private int fontSize;

    public OrientationType getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationType orientation) {
        this.orientation = orientation;
    }

    public PageAnimationType getAnimation() {
        return animation;
    }

    public void setAnimation(PageAnimationType animation) {
        this.animation = animation;
    }

    public int getBrightNess() {
        return brightNess;
    }

    public void setBrightNess(int brightNess) {
        this.brightNess = brightNess;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void fromJSON(JSONObject json) {
        orientation = ViewerSettingsValues.of(OrientationType.values(), v -> v._value, json.optInt("orientation", orientation._value), orientation);
        animation = ViewerSettingsValues.of(PageAnimationType.values(), v -> v._value, json.optInt("animation", animation._value), animation);
        brightNess = json.optInt("brightness", brightNess);
        fontSize = json.optInt("font_size", fontSize);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("orientation", orientation._value);
            json.put("animation", animation._value);
            json.put("brightness", brightNess);
            json.put("font_size", fontSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
