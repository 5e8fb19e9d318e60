/*
 * Lets a RelativeLayout's XML children use design px. Params generated from XML are recorded by
 * the helper with any px-valued sizes, margins, padding and text size. onMeasure rescales them to
 * the current screen before the relative layout runs.
 */
package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose XML children give their sizes in px of the 1080-wide design; see AutoUtils.
 */
public class AutoRelativeLayout extends RelativeLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        RelativeLayout.LayoutParams params = super.generateLayoutParams(attrs);
        // The helper remembers values only for this params object; children added in code never
        // pass through here and stay unscaled.
        mHelper.readDesignValues(getContext(), attrs, params);
        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjusting first means the layout pass always sees sizes for the present screen metrics.
        mHelper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
