package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart layers. Keeps the current view size in mWidth/mHeight and calls
 * layoutAfterShow() whenever the size changes, so subclasses can rebuild their geometry from it.
 */
public class MTView extends View {

    protected int mWidth;
    protected int mHeight;

    public MTView(Context context) {
        super(context);
    }

    public MTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        layoutAfterShow();
    }

    /**
     * Called after the size is known (and again on every size change). Nothing to do here.
     */
    public void layoutAfterShow() {
    }
}
