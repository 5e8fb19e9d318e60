package com.ixrelor.moneytree.act.utils;

import android.content.Context;

/**
 * Status bar metrics for screens that draw under a translucent status bar.
 */
public class SystemBarTintManager {

    /**
     * Height of the status bar in px, from the system's status_bar_height dimension; 0 when the
     * system has none.
     */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}
