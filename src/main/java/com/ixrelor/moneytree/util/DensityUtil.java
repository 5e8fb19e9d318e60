package com.ixrelor.moneytree.util;

import android.content.Context;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

/**
 * dp to pixel conversion with the display density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same as dip2px(Context, float) on the application context.
     */
    public static int dip2px(float dpValue) {
        return dip2px(MTMoneyTreeApplication.getAppContext(), dpValue);
    }
}
