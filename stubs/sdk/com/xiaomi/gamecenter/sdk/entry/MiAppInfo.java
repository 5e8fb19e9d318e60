// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.entry.MiAppInfo): a parcelable of the in-tree
// IGameCenterGamSDK$Stub's wire format. It carries no fields, because no game-center service exists to fill them.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiAppInfo implements Parcelable {

    public static final Parcelable.Creator<MiAppInfo> CREATOR = new Parcelable.Creator<MiAppInfo>() {
        @Override
        public MiAppInfo createFromParcel(Parcel source) {
            return new MiAppInfo();
        }

        @Override
        public MiAppInfo[] newArray(int size) {
            return new MiAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
