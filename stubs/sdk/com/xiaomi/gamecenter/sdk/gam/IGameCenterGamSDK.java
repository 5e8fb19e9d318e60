// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK): the binder interface whose
// server side is the in-tree IGameCenterGamSDK$Stub (so this interface has no nested Stub).
package com.xiaomi.gamecenter.sdk.gam;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.IServiceCallback;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public interface IGameCenterGamSDK extends IInterface {

    boolean ConnService(MiAppInfo appInfo) throws RemoteException;

    void openAppReport(MiAppInfo appInfo) throws RemoteException;

    LoginResult miLogin() throws RemoteException;

    int miUniPayOffline(MiBuyInfoOffline buyInfo, Bundle extras) throws RemoteException;

    int miUniPayOnline(MiBuyInfoOnline buyInfo, Bundle extras) throws RemoteException;

    MiGamMessageResponse loadGameInfo() throws RemoteException;

    MiGamMessageResponse loadGameMe() throws RemoteException;

    MiGamMessageResponse loadGameFriends() throws RemoteException;

    MiGamMessageResponse updateMe(int a, int b, byte[] c, byte[] d) throws RemoteException;

    MiGamMessageResponse sendGameMessage(String a, boolean b, String c, String d, int e, byte[] f,
            GamMetaInfo[] metaInfos) throws RemoteException;

    MiGamMessageResponse loadGameMessage() throws RemoteException;

    MiGamMessageResponse acceptMessage(String a) throws RemoteException;

    MiGamMessageResponse acceptAllMessage() throws RemoteException;

    MiGamMessageResponse useHeart(int a, boolean b) throws RemoteException;

    MiGamMessageResponse updateResult(String a, int b, int c, byte[] d, byte[] e, String f, int g, String h)
            throws RemoteException;

    MiGamMessageResponse updateResults(ScoresEntry[] entries, int b, byte[] c, byte[] d, String e, int f, String g)
            throws RemoteException;

    MiGamMessageResponse loadLeaderBoard(String a, int b, int c) throws RemoteException;

    MiGamMessageResponse messageBlock(boolean block) throws RemoteException;

    MiGamMessageResponse sendInviteMessage(String a, boolean b, String c, GamMetaInfo[] metaInfos,
            MiliaoInfo miliaoInfo) throws RemoteException;

    MiGamMessageResponse deleteMe() throws RemoteException;

    MiGamMessageResponse loadLotteryPrize() throws RemoteException;

    MiGamMessageResponse shareToMiliao(MiliaoInfo miliaoInfo, String a) throws RemoteException;

    void registCallback(IServiceCallback callback) throws RemoteException;

    void unregistCallBack(IServiceCallback callback) throws RemoteException;
}
