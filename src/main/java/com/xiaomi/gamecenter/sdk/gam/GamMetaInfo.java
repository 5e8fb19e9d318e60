package com.xiaomi.gamecenter.sdk.gam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One metadata entry sent with a game message. Crosses the IGameCenterGamSDK binder as a parcelable; the app reads none of its content,
 * so it carries none.
 */
public class GamMetaInfo implements Parcelable {

    public GamMetaInfo() {
    }

    protected GamMetaInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<GamMetaInfo> CREATOR = new Parcelable.Creator<GamMetaInfo>() {
        @Override
        public GamMetaInfo createFromParcel(Parcel in) {
            return new GamMetaInfo(in);
        }

        @Override
        public GamMetaInfo[] newArray(int size) {
            return new GamMetaInfo[size];
        }
    };
}
