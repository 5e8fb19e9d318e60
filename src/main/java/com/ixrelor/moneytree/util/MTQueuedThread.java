package com.ixrelor.moneytree.util;

import android.os.HandlerThread;

/**
 * The one background thread the database work is queued on (MTDataModels posts to its looper),
 * so those operations run one at a time in posting order.
 */
public class MTQueuedThread extends HandlerThread {

    private static MTQueuedThread sInstance;

    private MTQueuedThread() {
        super("MTQueuedThread");
    }

    /**
     * The thread is started before it is returned, so getLooper() is ready.
     */
    public static synchronized MTQueuedThread getInstance() {
        if (sInstance == null) {
            sInstance = new MTQueuedThread();
            sInstance.start();
        }
        return sInstance;
    }
}
