/*
 * Pads this relative layout's top by the status bar height so its children sit below the system
 * status bar. The height is looked up on the first layout and cached. Each later layout applies it
 * again as top padding and keeps the left, right and bottom padding.
 */
package com.ixrelor.moneytree.act.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelor.moneytree.act.utils.SystemBarTintManager;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;

/**
 * 自适应系统状态栏View
 */
public class AutoFitSystemWindowView extends AutoRelativeLayout {

    /**
     * Status bar height in pixels. Zero means it has not been fetched yet, so a lookup that
     * returns zero is simply tried again on the next layout.
     */
    private int statusHeight = 0;

    public AutoFitSystemWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitSystemWindowView(Context context) {
        this(context, null);
    }

    public AutoFitSystemWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (statusHeight == 0) {
            statusHeight = SystemBarTintManager.getStatusHeight(getContext());
        }
        // Replaces any top padding set in XML. This runs after super.onLayout, so the children of
        // this pass were placed with the old top padding.
        setPadding(getPaddingLeft(), statusHeight, getPaddingRight(), getPaddingBottom());
    }
}
