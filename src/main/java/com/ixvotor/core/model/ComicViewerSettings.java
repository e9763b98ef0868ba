package com.ixvotor.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comic viewer's settings (saved as pf_comic_settings; the webtoon viewer's settings screen on
 * phones edits them too): page or list reading, orientation, page-turn animation and gesture, auto
 * play speeds (0: off) and whether the volume keys turn pages.
 */
public class ComicViewerSettings extends JsonSerializable {
    private ReadingType readingType = ReadingType.PAGE;
    private OrientationType orientation = OrientationType.AUTO;
    private PageAnimationType animation = PageAnimationType.SLIDE;
    private PageGestureMode gestureMode = PageGestureMode.NOMAL;
    private int autoPlay;
    private int autoPlayScroll;
    private boolean volumeControl = true;

    public ReadingType getReadingType() {
        return readingType;
    }

    public void setReadingType(ReadingType readingType) {
        this.readingType = readingType;
    }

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

    public PageGestureMode getGestureMode() {
        return gestureMode;
    }

    public void setGestureMode(PageGestureMode gestureMode) {
        this.gestureMode = gestureMode;
    }

    /** Seconds between page turns in auto play, less one; 0 turns auto play off. */
    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Scroll speed of auto play in list mode; 0 turns it off. */
    public int getAutoPlayScroll() {
        return autoPlayScroll;
    }

    public void setAutoPlayScroll(int autoPlayScroll) {
        this.autoPlayScroll = autoPlayScroll;
    }

    public boolean isVolumeControl() {
        return volumeControl;
    }

    public void setVolumeControl(boolean volumeControl) {
        this.volumeControl = volumeControl;
    }

    @Override
    public void fromJSON(JSONObject json) {
        readingType = ViewerSettingsValues.of(ReadingType.values(), v -> v._value, json.optInt("reading_type", readingType._value), readingType);
        orientation = ViewerSettingsValues.of(OrientationType.values(), v -> v._value, json.optInt("orientation", orientation._value), orientation);
        animation = ViewerSettingsValues.of(PageAnimationType.values(), v -> v._value, json.optInt("animation", animation._value), animation);
        gestureMode = ViewerSettingsValues.of(PageGestureMode.values(), v -> v._value, json.optInt("gesture_mode", gestureMode._value), gestureMode);
        autoPlay = json.optInt("auto_play", autoPlay);
        autoPlayScroll = json.optInt("auto_play_scroll", autoPlayScroll);
        volumeControl = json.optBoolean("volume_control", volumeControl);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("reading_type", readingType._value);
            json.put("orientation", orientation._value);
            json.put("animation", animation._value);
            json.put("gesture_mode", gestureMode._value);
            json.put("auto_play", autoPlay);
            json.put("auto_play_scroll", autoPlayScroll);
            json.put("volume_control", volumeControl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
