// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline): a parcelable of the in-tree
// IGameCenterGamSDK$Stub's wire format. It carries no fields, because no game-center service exists to fill them.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiBuyInfoOffline implements Parcelable {

    public static final Parcelable.Creator<MiBuyInfoOffline> CREATOR = new Parcelable.Creator<MiBuyInfoOffline>() {
        @Override
        public MiBuyInfoOffline createFromParcel(Parcel source) {
            return new MiBuyInfoOffline();
        }

        @Override
        public MiBuyInfoOffline[] newArray(int size) {
            return new MiBuyInfoOffline[size];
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
