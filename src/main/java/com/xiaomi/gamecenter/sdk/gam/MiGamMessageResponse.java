package com.xiaomi.gamecenter.sdk.gam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of a game-centre call (game info, me, friends, messages). Crosses the IGameCenterGamSDK binder as a parcelable; the app reads none of its content,
 * so it carries none.
 */
public class MiGamMessageResponse implements Parcelable {

    public MiGamMessageResponse() {
    }

    protected MiGamMessageResponse(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MiGamMessageResponse> CREATOR = new Parcelable.Creator<MiGamMessageResponse>() {
        @Override
        public MiGamMessageResponse createFromParcel(Parcel in) {
            return new MiGamMessageResponse(in);
        }

        @Override
        public MiGamMessageResponse[] newArray(int size) {
            return new MiGamMessageResponse[size];
        }
    };
}
