package com.xiaomi.gamecenter.sdk.gam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's Miliao account passed to the game centre. Crosses the IGameCenterGamSDK binder as a parcelable; the app reads none of its content,
 * so it carries none.
 */
public class MiliaoInfo implements Parcelable {

    public MiliaoInfo() {
    }

    protected MiliaoInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MiliaoInfo> CREATOR = new Parcelable.Creator<MiliaoInfo>() {
        @Override
        public MiliaoInfo createFromParcel(Parcel in) {
            return new MiliaoInfo(in);
        }

        @Override
        public MiliaoInfo[] newArray(int size) {
            return new MiliaoInfo[size];
        }
    };
}
