// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.entry.LoginResult): a parcelable of the in-tree
// IGameCenterGamSDK$Stub's wire format. It carries no fields, because no game-center service exists to fill them.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResult implements Parcelable {

    public static final Parcelable.Creator<LoginResult> CREATOR = new Parcelable.Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel source) {
            return new LoginResult();
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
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
