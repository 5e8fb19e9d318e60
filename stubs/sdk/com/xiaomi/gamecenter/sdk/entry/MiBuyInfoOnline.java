// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline): a parcelable of the in-tree
// IGameCenterGamSDK$Stub's wire format. It carries no fields, because no game-center service exists to fill them.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiBuyInfoOnline implements Parcelable {

    public static final Parcelable.Creator<MiBuyInfoOnline> CREATOR = new Parcelable.Creator<MiBuyInfoOnline>() {
        @Override
        public MiBuyInfoOnline createFromParcel(Parcel source) {
            return new MiBuyInfoOnline();
        }

        @Override
        public MiBuyInfoOnline[] newArray(int size) {
            return new MiBuyInfoOnline[size];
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
