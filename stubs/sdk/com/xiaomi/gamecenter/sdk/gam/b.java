// Stand-in for the Xiaomi game-center SDK's client proxy (com.xiaomi.gamecenter.sdk.gam.b), which the in-tree
// IGameCenterGamSDK$Stub.asInterface hands out for a binder of another process. No game-center service exists, so it
// sends nothing: connecting fails, there is no login, payments answer cancelled (-18004) and every query has no
// response.
package com.xiaomi.gamecenter.sdk.gam;

import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.IServiceCallback;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

/**
 * Every method ignores mRemote, which only asBinder hands back, whereas a generated binder proxy
 * would send each call through it with transact and could throw RemoteException if the remote
 * process dies.
 */
class b implements IGameCenterGamSDK {
    private static final int PAY_CANCELLED = -18004;

    private final IBinder mRemote;

    b(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public boolean ConnService(MiAppInfo appInfo) {
        return false;
    }

    @Override
    public void openAppReport(MiAppInfo appInfo) {
    }

    @Override
    public LoginResult miLogin() {
        return null;
    }

    @Override
    public int miUniPayOffline(MiBuyInfoOffline buyInfo, Bundle extras) {
        return PAY_CANCELLED;
    }

    @Override
    public int miUniPayOnline(MiBuyInfoOnline buyInfo, Bundle extras) {
        return PAY_CANCELLED;
    }

    @Override
    public MiGamMessageResponse loadGameInfo() {
        return null;
    }

    @Override
    public MiGamMessageResponse loadGameMe() {
        return null;
    }

    @Override
    public MiGamMessageResponse loadGameFriends() {
        return null;
    }

    @Override
    public MiGamMessageResponse updateMe(int a, int b, byte[] c, byte[] d) {
        return null;
    }

    @Override
    public MiGamMessageResponse sendGameMessage(String a, boolean b, String c, String d, int e, byte[] f,
            GamMetaInfo[] metaInfos) {
        return null;
    }

    @Override
    public MiGamMessageResponse loadGameMessage() {
        return null;
    }

    @Override
    public MiGamMessageResponse acceptMessage(String a) {
        return null;
    }

    @Override
    public MiGamMessageResponse acceptAllMessage() {
        return null;
    }

    @Override
    public MiGamMessageResponse useHeart(int a, boolean b) {
        return null;
    }

    @Override
    public MiGamMessageResponse updateResult(String a, int b, int c, byte[] d, byte[] e, String f, int g, String h) {
        return null;
    }

    @Override
    public MiGamMessageResponse updateResults(ScoresEntry[] entries, int b, byte[] c, byte[] d, String e, int f,
            String g) {
        return null;
    }

    @Override
    public MiGamMessageResponse loadLeaderBoard(String a, int b, int c) {
        return null;
    }

    @Override
    public MiGamMessageResponse messageBlock(boolean block) {
        return null;
    }

    @Override
    public MiGamMessageResponse sendInviteMessage(String a, boolean b, String c, GamMetaInfo[] metaInfos,
            MiliaoInfo miliaoInfo) {
        return null;
    }

    @Override
    public MiGamMessageResponse deleteMe() {
        return null;
    }

    @Override
    public MiGamMessageResponse loadLotteryPrize() {
        return null;
    }

    @Override
    public MiGamMessageResponse shareToMiliao(MiliaoInfo miliaoInfo, String a) {
        return null;
    }

    /**
     * The callback is neither sent nor kept, so it never hears from the service.
     */
    @Override
    public void registCallback(IServiceCallback callback) {
    }

    @Override
    public void unregistCallBack(IServiceCallback callback) {
    }
}
