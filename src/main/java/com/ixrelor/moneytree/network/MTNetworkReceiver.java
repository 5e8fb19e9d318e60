/*
 * Logs the action of every broadcast it receives and adds a second log line when the action is a
 * connectivity change; it does nothing else with the broadcast.
 */
package com.ixrelor.moneytree.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ixrelor.moneytree.util.MTLog;

public class MTNetworkReceiver extends BroadcastReceiver{

	public MTNetworkReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MTLog.i("PfDataTransReceiver receive action " + action);
		// TextUtils.equals accepts a null action without throwing.
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			MTLog.i("CONNECTIVITY_CHANGE_ACTION");
		}
	}

}
