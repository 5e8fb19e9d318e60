package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 屏幕适配: sizes are given in px of the 1080 x 1920 design (the width MTMyActivity.GP uses) and
 * scaled to the screen, widths by the screen width and heights by the screen height.
 */
public class AutoUtils {

    public static final int DESIGN_WIDTH = 1080;
    public static final int DESIGN_HEIGHT = 1920;

    /**
     * Views already scaled by auto/autoSize, so a recycled row is not scaled twice.
     */
    private static final Set<View> sSized = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> sAuto = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static int getPercentWidthSize(int designPx) {
        int screenWidth = getDisplayMetrics().widthPixels;
        return (int) ((float) designPx * screenWidth / DESIGN_WIDTH);
    }

    /**
     * Against the height the app can use, as ScreenUtils.getScreenSize(context, false) gives it.
     */
    public static int getPercentHeightSize(int designPx) {
        Context context = MTMoneyTreeApplication.getAppContext();
        int screenHeight = getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight(context);
        return (int) ((float) designPx * screenHeight / DESIGN_HEIGHT);
    }

    /**
     * The app's display metrics: cheap to read in every measure pass, and kept current by the
     * system on rotation.
     */
    private static DisplayMetrics getDisplayMetrics() {
        return MTMoneyTreeApplication.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * Scales the view's own size, margins, padding and text size once. For views built in code or
     * inflated outside an Auto* container.
     */
    public static void auto(View view) {
        autoSize(view);
        if (!sAuto.add(view)) {
            return;
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
            mlp.topMargin = getPercentHeightSize(mlp.topMargin);
            mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
            mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) tv.getTextSize()));
        }
    }

    /**
     * Scales only the positive width and height of the view's layout params, once.
     */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !sSized.add(view)) {
            return;
        }
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
    }
}
