package com.xm.ark.base.common.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the ad SDK's scene path: where an ad screen was opened from.
 */
public class SceneAdPath implements Parcelable {

    private String activitySource;

    public SceneAdPath() {
    }

    protected SceneAdPath(Parcel in) {
        activitySource = in.readString();
    }

    public String getActivitySource() {
        return activitySource;
    }

    public void setActivitySource(String activitySource) {
        this.activitySource = activitySource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activitySource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneAdPath> CREATOR = new Creator<SceneAdPath>() {
        @Override
        public SceneAdPath createFromParcel(Parcel in) {
            return new SceneAdPath(in);
        }

        @Override
        public SceneAdPath[] newArray(int size) {
            return new SceneAdPath[size];
        }
    };
}
