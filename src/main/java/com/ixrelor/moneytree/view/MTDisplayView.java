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
     * On a size change the chart's container shows it again, as its cells are sized from the width
     * when shown.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getParent() instanceof MTRelativeLayout) {
            ((MTRelativeLayout) getParent()).layoutAfterShow();
        }
    }

    /**
     * Moves the start and the end of the shown window by the given number of bars (drag moves both
     * by the same count, a pinch moves them apart or together). Charts without a movable window
     * ignore it.
     */
    public void setChartCount(int start, int end) {
    }
}
