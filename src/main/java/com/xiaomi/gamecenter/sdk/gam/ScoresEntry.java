package com.xiaomi.gamecenter.sdk.gam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One score to report with updateResults. Crosses the IGameCenterGamSDK binder as a parcelable; the app reads none of its content,
 * so it carries none.
 */
public class ScoresEntry implements Parcelable {

    public ScoresEntry() {
    }

    protected ScoresEntry(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ScoresEntry> CREATOR = new Parcelable.Creator<ScoresEntry>() {
        @Override
        public ScoresEntry createFromParcel(Parcel in) {
            return new ScoresEntry(in);
        }

        @Override
        public ScoresEntry[] newArray(int size) {
            return new ScoresEntry[size];
        }
    };
}
