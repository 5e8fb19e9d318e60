// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.IServiceCallback$Stub): turns a binder into an
// IServiceCallback for the in-tree IGameCenterGamSDK$Stub.
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * No onTransact override, unlike an AIDL-generated Stub, so calls from another process get only
 * Binder's default handling.
 */
public abstract class IServiceCallback$Stub extends Binder implements IServiceCallback {
    private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IServiceCallback";

    public IServiceCallback$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IServiceCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IServiceCallback) {
            return (IServiceCallback) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static class Proxy implements IServiceCallback {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }
    }
}
