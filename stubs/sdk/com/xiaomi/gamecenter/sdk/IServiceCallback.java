// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.IServiceCallback): the callback binder interface
// that IGameCenterGamSDK registers. Its Stub is the top-level IServiceCallback$Stub.
package com.xiaomi.gamecenter.sdk;

import android.os.IInterface;

public interface IServiceCallback extends IInterface {
}
