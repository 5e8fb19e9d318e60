package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circular avatar: the picture (and background) cut to the largest centred circle.
 */
public class MTRoundImageView extends ShapedImageView {

    public MTRoundImageView(Context context) {
        super(context);
    }

    public MTRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
