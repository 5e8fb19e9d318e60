package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.SparseArray;

/**
 * Drawable resources as BitmapDrawables, decoding each resource once. The decoded bitmap is
 * cached; every call gets its own BitmapDrawable around it, so views never share drawable state.
 */
public class MTBitmapUtil {

    private static final SparseArray<Bitmap> sCache = new SparseArray<>();

    public static BitmapDrawable get(Context context, @DrawableRes int resId) {
        Bitmap bitmap;
        synchronized (sCache) {
            bitmap = sCache.get(resId);
            if (bitmap == null) {
                bitmap = decode(context.getResources(), resId);
                sCache.put(resId, bitmap);
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Also used by TintedBitmapDrawable.
     */
    static Bitmap decode(Resources res, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (an XML or vector drawable): render it at its intrinsic size.
        Drawable drawable = ResourcesCompat.getDrawable(res, resId, null);
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
