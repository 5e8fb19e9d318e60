package com.ixrelor.moneytree.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自选股更新服务. Started once, when MTSavedCustomStockUtil is first made; while the user is
 * logged in it refreshes the saved custom stocks from the server every INTERVAL.
 */
public class CustomUpdateService extends Service {
    public static final String TAG = "CustomUpdateService";
    /**
     * 1000 × 60 × 30 = 1,800,000 ms.
     */
    private static final long INTERVAL = 1000 * 60 * 30L;
    private Timer mTimer;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTimer = new Timer();
        // The first run waits one interval: the start-up and login flows sync the list themselves.
        mTimer.schedule(new UpdateTask(), INTERVAL, INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    private class UpdateTask extends TimerTask {
        @Override
        public void run() {
            // The util and its callbacks belong to the main thread, so the sync is posted there.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (MTUserInfoManager.getInstance(getApplicationContext()).haveLogined()) {
                        MTLog.d(TAG, "sync custom stocks");
                        MTSavedCustomStockUtil.getInstance(getApplicationContext()).syncListFromNetwork();
                    }
                }
            });
        }
    }
}
