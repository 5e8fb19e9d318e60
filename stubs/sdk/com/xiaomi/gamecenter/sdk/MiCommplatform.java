// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.MiCommplatform): there is no game-center service,
// so pay answers cancelled (-18004); nothing is ever bought.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int PAY_CANCELLED = -18004;

    private static MiCommplatform sInstance;

    private MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(PAY_CANCELLED);
    }
}
