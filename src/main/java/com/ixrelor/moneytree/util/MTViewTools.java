/*
 * Static UI helpers. They cover pixel text sizing via MTMyActivity.GP, a per-parent cache of child
 * views kept in the parent's tag, memory-conscious drawable and bitmap loading, and builders for
 * state-dependent drawables and color lists. They share no state beyond what they store on the
 * views passed in.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 界面需要统一引用比如字体尺寸的公用方法
 */

public class MTViewTools {

    public static void setTextPx(TextView textView, int px) {
        // The value GP returns is applied as raw pixels, with no further sp or dp scaling by the
        // system.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(px));
    }

    /**
     * 通过Tag获取对应的view
     *
     * @param parentView view
     * @param resId      res id
     * @param <T>        类型
     * @return 对应的view
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parentView, int resId) {
        // The parent's tag must be unset or already hold this SparseArray, because any other tag
        // object makes this cast fail. Found views are cached by id so later calls skip
        // findViewById, while a null result is looked up again next time.
        SparseArray<View> map = (SparseArray<View>) parentView.getTag();
        if (map == null) {
            map = new SparseArray<>();
            parentView.setTag(map);
        }
        View view = map.get(resId);
        if (view == null) {
            view = parentView.findViewById(resId);
            map.put(resId, view);
        }
        return (T) view;
    }

    public static void readDrawabelGc(View view, int drawable) {
        // Allows five load attempts in all: the first one plus four retries.
        readDrawabelGc(view, drawable, 4);
    }

    private static void readDrawabelGc(View view, int drawable,
                                       int repeatCount) {
        try {
            view.setBackground(ContextCompat.
                    getDrawable(view.getContext().getApplicationContext(), drawable));
        } catch (OutOfMemoryError oom) {
            // Each OutOfMemoryError requests a GC and retries with one fewer attempt left. When
            // the count reaches zero, the error is swallowed and the background stays as it was.
            if (repeatCount > 0) {
                System.gc();
                readDrawabelGc(view, drawable, repeatCount - 1);
            }
        }
    }

    /**
     * 采用优化后的Bitmap读取方式，节省内存
     *
     * @param context     context
     * @param resourceRes res
     * @return bitmap
     */
    public static Bitmap readBitMap(Context context, int resourceRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha, halving
        // the bitmap's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resourceRes);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 创建一张StateListDrawable图片
     *
     * @oldPressedDrawable 按压效果的图片
     * @normalDrawable 正常的图片
     */
    public static StateListDrawable getCustomStateBgForBitmap(
            Drawable oldPressedDrawable, Drawable normalDrawable) {
        StateListDrawable bg = new StateListDrawable();
        // This entry matches only when the view is both pressed and selected. StateListDrawable
        // uses the first entry that matches, so the empty catch-all set must stay last.
        bg.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_selected}, oldPressedDrawable);
        bg.addState(new int[]{}, normalDrawable);
        return bg;
    }

    /**
     * 设置状态颜色变换效果
     *
     * @param context 上下文，必须被包含
     * @param normal  正常状态显示的颜色
     * @param active  激活的颜色
     * @return ColorStateDraw
     */
    public static ColorStateList getColorListState(Context context, int normal, int active) {
        // Colors pair with states by index: the first three get the active color and the last gets
        // the normal one.
        int[] colors = new int[]{context.getResources().getColor(active),
                context.getResources().getColor(active),
                context.getResources().getColor(active),
                context.getResources().getColor(normal)};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        // The empty set matches any state, including disabled, so it must stay last or it would
        // hide the entries above it.
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
