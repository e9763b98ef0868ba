package com.ixvotor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reward given at once for opening a volume: whether there is one and the message that tells of
 * it. Handed to the viewers as the extra "instant_reward_data" and posted to them on the event bus.
 */
public class InstantRewardData implements Parcelable {
    private final boolean hasReward;
    private final String message;

    public InstantRewardData(boolean hasReward, String message) {
        this.hasReward = hasReward;
        this.message = message;
    }

    protected InstantRewardData(Parcel in) {
        hasReward = in.readByte() != 0;
        message = in.readString();
    }

    public boolean getHasReward() {
        return hasReward;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasReward ? 1 : 0));
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstantRewardData> CREATOR = new Creator<InstantRewardData>() {
        @Override
        public InstantRewardData createFromParcel(Parcel in) {
            return new InstantRewardData(in);
        }

        @Override
        public InstantRewardData[] newArray(int size) {
            return new InstantRewardData[size];
        }
    };
}
