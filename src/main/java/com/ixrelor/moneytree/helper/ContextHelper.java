/*
 * Resolves a Context to the app's activity types and loads colors and drawables through the
 * application context. Both activity lookups peel off ContextWrapper layers with getBaseContext
 * until a matching activity is found and return null otherwise. The resource helpers need no
 * caller context.
 */
package com.ixrelor.moneytree.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.base.FrameActivity;

public class ContextHelper {
    public static MTActivity getRequiredActivity(Context context) {
        if (context == null)
            return null;
        // Each pass checks the current layer and then steps to its base context; the loop ends at
        // a context that is not a ContextWrapper, after which null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof MTActivity) {
                return (MTActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
            getRequiredActivity(context);
        }
        return null;
    }

    /** Walks the ContextWrapper chain until a FrameActivity is found, else null. */
    public static FrameActivity getFrameActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FrameActivity) {
                return (FrameActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 获取颜色
     * @param colors 颜色 R.color.red
     * @return 颜色值
     */
    public static int getColorsId(int colors) {
        // Resolved against the application context, so no activity theme is applied.
        return ContextCompat.getColor(MTMoneyTreeApplication.getAppContext(), colors);
    }

    public static Drawable getResDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(MTMoneyTreeApplication.getAppContext(), id);
        // The bounds span the drawable's minimum width and height, so callers can draw it where
        // bounds are required, such as setCompoundDrawables, without sizing it themselves.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
