/*
 * Lets a FrameLayout's inflated children give sizes in design px. generateLayoutParams has the
 * helper record them under the returned params, and onMeasure has it write scaled values back
 * before the frame measures.
 */
package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose XML children give their sizes in px of the 1080-wide design; see AutoUtils.
 */
public class AutoFrameLayout extends FrameLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams params = super.generateLayoutParams(attrs);
        // The helper keys its record by this exact object, so the same instance must be returned.
        mHelper.readDesignValues(getContext(), attrs, params);
        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before super, so this very pass measures with the scaled sizes.
        mHelper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
