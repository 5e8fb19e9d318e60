package com.ixrelor.moneytree.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;

/**
 * A bitmap drawn in one colour: the resource's opaque pixels take tintColor (e.g. one white arrow
 * resource shown green or red).
 */
public class TintedBitmapDrawable extends BitmapDrawable {

    public TintedBitmapDrawable(Resources res, @DrawableRes int resId, int tintColor) {
        super(res, MTBitmapUtil.decode(res, resId));
        setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
    }
}
