/*
 * Swipe-to-refresh layout that, from either constructor, moves the refresh spinner's start and
 * rest offsets and gives the spinner a single color.
 */
package com.ixrelor.moneytree.act.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.ixrelor.moneytree.util.DensityUtil;

public class DooSwipeRefreshLayout extends SwipeRefreshLayout{
    public DooSwipeRefreshLayout(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DooSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With scale false, the spinner starts 50dp above the top edge, out of sight, and settles
        // 30dp below it when pulled. dip2px turns both values into pixels for the screen density.
        setProgressViewOffset(false, DensityUtil.dip2px(getContext(),-50f), DensityUtil.dip2px(getContext(),30f));
        setColorSchemeColors(Color.rgb(47, 223, 189));
    }
}
