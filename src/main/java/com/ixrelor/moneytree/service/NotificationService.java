/*
 * Bound Android service that, once it has an auth token, asks for the message list every 30
 * minutes on a java.util.Timer thread and logs the replies. Clients bind through a binder that
 * hands back the service instance, then call startTask with a token and stopTask to end polling.
 * onLowMemory rebuilds the timer and, if a token is still held, resumes polling after one full
 * interval.
 */
package com.ixrelor.moneytree.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.inteface.ServiceAttacher;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTLog;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service implements OnResponseListener {
    public static final String TAG = "NotificationService";
    /**
     * 1000 * 60 gives 60000 ms as an int, and multiplying by the long literal 30 gives 1,800,000
     * ms, which is boxed into a Long for the Timer.
     */
    private static final Long INTERVAL = 1000 * 60 * 30l;//30 min 检查一次通知
    private UserAPI mUserAPI;
    private Timer mTimer;
    private String mAuthToken;

    private class NotificationServerBinder extends Binder implements ServiceAttacher {

        @Override
        public Service getService() {
            return NotificationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new NotificationServerBinder();
    }

    @Override
    public void onCreate() {
        mUserAPI = new UserAPI();
        // onLowMemory and stopTask replace the Timer after cancelling it. Once onDestroy cancels it,
        // any later schedule() on it throws IllegalStateException.
        mTimer = new Timer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mTimer.cancel();
        mTimer = new Timer();
        if (mAuthToken != null) {
            mTimer.schedule(new NotificationTask(), INTERVAL, INTERVAL);
        }
        super.onLowMemory();
    }

    public void startTask(String authToken) {
        mAuthToken = authToken;
        // A delay of 0 fetches at once and then every INTERVAL. Each call adds one more task to
        // the current Timer until stopTask or onLowMemory replaces it.
        mTimer.schedule(new NotificationTask(), 0, INTERVAL);

    }

    public void stopTask() {
        mTimer.cancel();
        mTimer = new Timer();
        mAuthToken = null;
    }

    private class NotificationTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, reads mAuthToken each time it fires, and
            // passes the service itself as the response listener.
            mUserAPI.getMessagesList(NotificationService.this, mAuthToken, 1, 15);
        }

    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onResponse(Object response, String tag, boolean success) {
        if (response != null) {
            // Only responses whose tag contains "GetMessagesList" are logged; null responses and
            // other tags are ignored.
            if (tag.contains("GetMessagesList")) {
                MTLog.d(TAG, response.toString());
            }
        }
    }
}
