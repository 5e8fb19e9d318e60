package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of a chart and its touch layers. Screens call layoutAfterShow() once new data has been
 * handed to the chart, and the subclass pushes it to its children.
 */
public class MTRelativeLayout extends RelativeLayout {

    public MTRelativeLayout(Context context) {
        super(context);
    }

    public MTRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void layoutAfterShow() {
    }
}
