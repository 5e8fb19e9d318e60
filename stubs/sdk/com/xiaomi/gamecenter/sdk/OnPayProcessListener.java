// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.OnPayProcessListener): the pay result callback.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
