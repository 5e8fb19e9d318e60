/*
 * Keeps one process-wide list of connectivity listeners and ties the receiver's registration to
 * that list. The first listener to arrive registers the receiver with the application context, and
 * the last one to leave unregisters it. Each connectivity broadcast is turned into a connected or
 * not-connected answer through MTNetworkHelper and passed to every listener.
 */
package com.ixrelor.moneytree.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners about connectivity changes. The MTNetworkReceiver is registered
 * while at least one listener is; registering it delivers the current state at once (the
 * connectivity broadcast is sticky).
 */
public class MTNetworkManager {

    private static MTNetworkManager mInstance;

    private final Context mContext;
    private final List<MTINetworkListner> mListeners = new ArrayList<MTINetworkListner>();
    private final MTNetworkReceiver mReceiver = new MTNetworkReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                notifyListeners(MTNetworkHelper.isNetworkConnected(context));
            }
        }
    };

    private MTNetworkManager(Context context) {
        // The singleton keeps the application context so that it holds no activity, and so that
        // registering and unregistering use the same context.
        mContext = context.getApplicationContext();
    }

    public static synchronized MTNetworkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MTNetworkManager(context);
        }
        return mInstance;
    }

    @SuppressWarnings("deprecation")
    public void register(MTINetworkListner listener) {
        // Null and duplicate listeners are ignored, so each listener counts once and the list size
        // matches the receiver's registration.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mListeners.size() == 1) {
            mContext.registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(MTINetworkListner listener) {
        // Removing a listener that was never registered returns early, so the receiver is not
        // unregistered twice, which would throw IllegalArgumentException.
        if (!mListeners.remove(listener)) {
            return;
        }
        if (mListeners.isEmpty()) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private void notifyListeners(boolean isConnected) {
        // a copy, because a listener may unregister while being told
        for (MTINetworkListner listener : new ArrayList<MTINetworkListner>(mListeners)) {
            listener.onNetworkChanged(isConnected);
        }
    }
}
