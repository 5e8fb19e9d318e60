package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the quote chart views (stock, future, spot, org model). The subclass computes its frame
 * in layoutAfterShow() from mWidth/mHeight and draws everything in onDraw; this base hands it the
 * size and takes the pinch/drag window changes through setChartCount.
 */
public abstract class MTDisplayView extends MTView {

    public MTDisplayView(Context context) {
        super(context);
    }

    public MTDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the start and the end of the shown window by the given number of bars (drag moves both
     * by the same count, a pinch moves them apart or together). Charts without a movable window
     * ignore it.
     */
    public void setChartCount(int start, int end) {
    }
}
