package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

    /** The status bar height does not change while the app runs; looked up once. */
    private static int sStatusBarHeight = -1;

    /**
     * Height of the system status bar in px, 0 when the platform names none.
     */
    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight < 0) {
            Resources res = context.getResources();
            int resId = res.getIdentifier("status_bar_height", "dimen", "android");
            sStatusBarHeight = resId > 0 ? res.getDimensionPixelSize(resId) : 0;
        }
        return sStatusBarHeight;
    }

    /**
     * {width, height} in px. With useDeviceSize the whole physical display is measured; otherwise
     * the app's display area, less the status bar.
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (useDeviceSize) {
            Point point = new Point();
            display.getRealSize(point);
            size[0] = point.x;
            size[1] = point.y;
            return size;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels - getStatusBarHeight(context);
        return size;
    }

    public static int getScreenW(Context context) {
        return getScreenSize(context, false)[0];
    }
}
