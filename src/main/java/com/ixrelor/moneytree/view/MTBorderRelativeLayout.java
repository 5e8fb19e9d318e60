/*
 * Relative layout that strokes a rectangle along its own full bounds in the col_9BA6C1 colour. The
 * stroke width comes from MTMyActivity.GP(3), and the border is painted on every dispatchDraw pass
 * before the children draw.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.helper.ContextHelper;

public class MTBorderRelativeLayout extends AutoRelativeLayout {

    public MTBorderRelativeLayout(Context context) {
        super(context);
    }

    public MTBorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTBorderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // A fresh Paint is built on each pass from the colour resource, so a change to that
        // resource shows on the next redraw.
        Paint mPaint = new Paint();
        mPaint.setColor(ContextHelper.getColorsId(R.color.col_9BA6C1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(MTMyActivity.GP(3));
        mPaint.setAntiAlias(true);
        // Drawing before super.dispatchDraw puts the border underneath the child views, which
        // paint over it wherever they overlap.
        canvas.drawRect(new Rect(0, 0, width, height), mPaint);
        super.dispatchDraw(canvas);
    }

}
