/*
 * Lets a LinearLayout's XML children use design px. Each child's px attributes are stored by the
 * helper when its params are generated, then applied scaled to the screen at the start of every
 * measure pass.
 */
package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose XML children give their sizes in px of the 1080-wide design; see AutoUtils.
 */
public class AutoLinearLayout extends LinearLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        LinearLayout.LayoutParams params = super.generateLayoutParams(attrs);
        // Stored against this params object, which is why it is the one handed back.
        mHelper.readDesignValues(getContext(), attrs, params);
        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The rewrite must precede super.onMeasure or the children would be measured at their raw
        // design px.
        mHelper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
