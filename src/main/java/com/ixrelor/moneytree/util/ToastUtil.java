package com.ixrelor.moneytree.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

/**
 * Short toasts on the application context. Callers include network callbacks on worker threads,
 * so the toast is always shown from the main looper. One Toast is reused, so a burst of messages
 * replaces the text instead of queueing one toast after another.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    public static void showToast(final String msg) {
        // Nothing to say: an empty or null message shows no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    private static void show(String msg) {
        if (sToast == null) {
            sToast = Toast.makeText(MTMoneyTreeApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }
}
