/*
 * Server-side Binder stub for IGameCenterGamSDK: it turns each incoming transaction into a call on
 * the abstract methods a subclass implements, then writes the result back. asInterface gives a
 * client the local object when the binder lives in its own process, and otherwise a new b around
 * the binder. onTransact checks the interface token on every call, reads arguments in a fixed
 * order, calls the matching method, writes the no-exception header, then writes the result.
 * Nullable Parcelables travel behind an int flag, 1 for present and 0 for null, in both
 * directions.
 */
package com.xiaomi.gamecenter.sdk.gam;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.IServiceCallback$Stub;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public abstract class IGameCenterGamSDK$Stub extends Binder implements IGameCenterGamSDK {
	/**
	 * Interface token; the same string is also written out literally in the constructor, in
	 * asInterface and in every case of onTransact, so changing it means changing all of them.
	 */
	private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK";
	/**
	 * These codes are the wire protocol: onTransact dispatches on them.
	 */
	static final int TRANSACTION_ConnService = 1;
	/**
	 * The 24 codes cover 1 through 24 with no gaps or repeats, though they are declared out of
	 * order. Each must match what the calling side sends for the same method, so renumbering one
	 * breaks existing callers.
	 */
	static final int TRANSACTION_acceptAllMessage = 13;
	static final int TRANSACTION_acceptMessage = 12;
	static final int TRANSACTION_deleteMe = 20;
	static final int TRANSACTION_loadGameFriends = 8;
	static final int TRANSACTION_loadGameInfo = 6;
	static final int TRANSACTION_loadGameMe = 7;
	static final int TRANSACTION_loadGameMessage = 11;
	static final int TRANSACTION_loadLeaderBoard = 17;
	static final int TRANSACTION_loadLotteryPrize = 21;
	static final int TRANSACTION_messageBlock = 18;
	static final int TRANSACTION_miLogin = 3;
	static final int TRANSACTION_miUniPayOffline = 4;
	static final int TRANSACTION_miUniPayOnline = 5;
	static final int TRANSACTION_openAppReport = 2;
	static final int TRANSACTION_registCallback = 23;
	static final int TRANSACTION_sendGameMessage = 10;
	static final int TRANSACTION_sendInviteMessage = 19;
	static final int TRANSACTION_shareToMiliao = 22;
	static final int TRANSACTION_unregistCallBack = 24;
	static final int TRANSACTION_updateMe = 9;
	static final int TRANSACTION_updateResult = 15;
	static final int TRANSACTION_updateResults = 16;
	static final int TRANSACTION_useHeart = 14;

	public IGameCenterGamSDK$Stub() {
		// Registers this object under the interface token so that queryLocalInterface in
		// asInterface can return it directly.
		attachInterface(this, "com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
	}

	public static IGameCenterGamSDK asInterface(IBinder binder) {
		// A null binder yields a null interface, not a wrapper.
		if (binder == null) {
			return null;
		}

		IInterface localInterface = binder.queryLocalInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
		// For a binder in the same process the local object is returned, so calls skip parceling
		// entirely.
		if ((localInterface != null) && ((localInterface instanceof IGameCenterGamSDK))) {
			return (IGameCenterGamSDK)localInterface;
		}

		// Any other binder is wrapped in a new b.
		return new b(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		MiGamMessageResponse response;
		switch(code) {
			// Lets a caller ask which interface this binder implements; it is answered with the
			// token and has no enforceInterface check.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				return true;
			}
			case TRANSACTION_ConnService: {
				// enforceInterface reads the token the caller wrote first and throws
				// SecurityException on a mismatch, so it must come before any argument is read.
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				MiAppInfo appInfo = null;
				// A 0 flag means the caller sent null and no MiAppInfo body follows; reading a
				// body anyway would misalign every later read.
				if (data.readInt() != 0) {
					appInfo = MiAppInfo.CREATOR.createFromParcel(data);
				}

				boolean connected = this.ConnService(appInfo);
				reply.writeNoException();
				// The boolean result is returned as an int, 1 for true and 0 for false.
				reply.writeInt(connected ? 1 : 0);
				return true;
			}
			case TRANSACTION_openAppReport: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				MiAppInfo appInfo = null;
				if (data.readInt() != 0) {
					appInfo = MiAppInfo.CREATOR.createFromParcel(data);
				}

				this.openAppReport(appInfo);
				// A void method still writes the no-exception header, so the caller's exception
				// check has something to read.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_miLogin: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				LoginResult loginResult = this.miLogin();
				reply.writeNoException();
				// The leading flag lets the caller tell a null LoginResult (0) from a present one
				// (1); PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
				if(loginResult != null) {
					reply.writeInt(1);
					loginResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_miUniPayOffline: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				MiBuyInfoOffline buyInfoOffline = null;
				if (data.readInt() != 0) {
					buyInfoOffline = (MiBuyInfoOffline) MiBuyInfoOffline.CREATOR.createFromParcel(data);
				}

				Bundle extras = null;
				// Two flagged objects are read in sequence, the buy info first and then the
				// Bundle. For a call with buy info but no extras, the parcel holds 1, the info
				// body, then 0.
				if (data.readInt() != 0) {
					extras = Bundle.CREATOR.createFromParcel(data);
				}

				int payResult = this.miUniPayOffline(buyInfoOffline, extras);
				reply.writeNoException();
				// The int result is passed back unchanged.
				reply.writeInt(payResult);
				return true;
			}
			case TRANSACTION_miUniPayOnline: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				MiBuyInfoOnline buyInfoOnline = null;
				if (data.readInt() != 0) {
					buyInfoOnline = (MiBuyInfoOnline) MiBuyInfoOnline.CREATOR.createFromParcel(data);
				}

				Bundle extras = null;
				if (data.readInt() != 0) {
					extras = Bundle.CREATOR.createFromParcel(data);
				}

				int payResult = this.miUniPayOnline(buyInfoOnline, extras);
				reply.writeNoException();
				reply.writeInt(payResult);
				return true;
			}
			case TRANSACTION_loadGameInfo: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// From here on the cases share the response variable declared at the top, and each
				// writes the same flag-then-body reply.
				response = this.loadGameInfo();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_loadGameMe: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				response = this.loadGameMe();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_loadGameFriends: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				response = this.loadGameFriends();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_updateMe: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// Java evaluates arguments left to right, so the two ints and two byte arrays are
				// read in the order the caller wrote them; reordering the parameters would
				// scramble them.
				response = this.updateMe(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_sendGameMessage: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				String firstString = data.readString();
				// Booleans arrive as ints, and any nonzero value counts as true.
				boolean flag = data.readInt() != 0;
				String secondString = data.readString();
				String thirdString = data.readString();
				int number = data.readInt();
				byte[] payload = data.createByteArray();
				// createTypedArray returns null when the caller wrote a null array, so metaInfos
				// may be null.
				GamMetaInfo[] metaInfos = data.createTypedArray(GamMetaInfo.CREATOR);
				response = this.sendGameMessage(firstString, flag, secondString, thirdString, number, payload, metaInfos);
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_loadGameMessage: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				response = this.loadGameMessage();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_acceptMessage: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// A null string written by the caller is passed on as null.
				response = this.acceptMessage(data.readString());
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_acceptAllMessage: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				response = this.acceptAllMessage();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_useHeart: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// The int is read before the boolean flag, matching the argument order.
				response = this.useHeart(data.readInt(), data.readInt() != 0);
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_updateResult: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// Eight arguments are read in this order: string, int, int, two byte arrays,
				// string, int, string. The caller must write exactly this sequence.
				response = this.updateResult(data.readString(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_updateResults: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// Starts with a ScoresEntry array and one int where updateResult had a string and
				// two ints; the remaining five arguments follow the same order as there.
				response = this.updateResults(data.createTypedArray(ScoresEntry.CREATOR), data.readInt(), data.createByteArray(), data.createByteArray(), data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_loadLeaderBoard: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// A string and two ints, read in that order.
				response = this.loadLeaderBoard(data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_messageBlock: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// The single argument is a boolean sent as an int.
				response = this.messageBlock(data.readInt() != 0);
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_sendInviteMessage: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				MiliaoInfo miliaoInfo = null;
				String firstString = data.readString();
				boolean flag = data.readInt() != 0;
				String secondString = data.readString();
				GamMetaInfo[] metaInfos = data.createTypedArray(GamMetaInfo.CREATOR);
				// Here the flagged MiliaoInfo comes last, after the meta-info array, whereas
				// shareToMiliao reads it first; each order must match what the caller writes.
				if (data.readInt() != 0) {
					miliaoInfo = MiliaoInfo.CREATOR.createFromParcel(data);
				}

				response = this.sendInviteMessage(firstString, flag, secondString, metaInfos, miliaoInfo);
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_deleteMe: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				response = this.deleteMe();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_loadLotteryPrize: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				response = this.loadLotteryPrize();
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_shareToMiliao: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				MiliaoInfo miliaoInfo = null;
				if (data.readInt() != 0) {
					miliaoInfo = MiliaoInfo.CREATOR.createFromParcel(data);
				}

				// The string is read after the MiliaoInfo body, if one was sent, because the
				// argument order requires it.
				response = this.shareToMiliao(miliaoInfo, data.readString());
				reply.writeNoException();
				if(response != null) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}

				return true;
			}
			case TRANSACTION_registCallback: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// readStrongBinder carries the callback object itself, and
				// IServiceCallback$Stub.asInterface turns it into a callable callback.
				this.registCallback(IServiceCallback$Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregistCallBack: {
				data.enforceInterface("com.xiaomi.gamecenter.sdk.gam.IGameCenterGamSDK");
				// Mirrors registCallback; neither case writes anything after the no-exception
				// header.
				this.unregistCallBack(IServiceCallback$Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			default: {
				// Unknown codes are left to Binder.onTransact, which returns false for codes it
				// does not recognise.
				return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
