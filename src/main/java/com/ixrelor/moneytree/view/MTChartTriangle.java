/*
 * Draws a filled triangle that fills the view and points either up or down, in a colour set with
 * setColors. Nothing is drawn while the clear flag is set, and it is set at construction. setUp
 * sets both flags and schedules a redraw, so the view stays blank until setUp(false, ...) is
 * called.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三角形
 */
public class MTChartTriangle extends View {

    private boolean mbUp = true; // 是否向上
    private boolean mbClear = true; // 是否清理
    private Path mPath; // 轨迹
    private Paint mPaint; // 画笔
    private int paintColor = Color.WHITE;

    public MTChartTriangle(Context context) {
        super(context);
        mPath = new Path();
        mPaint = new Paint();
    }

    public MTChartTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        mPaint = new Paint();
    }

    public MTChartTriangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPath = new Path();
        mPaint = new Paint();
    }

    public void setUp(boolean bClean, boolean bUp) {
        mbClear = bClean;
        mbUp = bUp;
        // postInvalidate lets setUp be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setColors(int color) {
        // There is no invalidate here, so the new colour shows only on the next redraw.
        paintColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mbClear) {
            return;
        }

        // Construct a wedge-shaped path
        {
            mPath.reset();
            if (mbUp) {
                // Pointing up puts the base along the bottom edge with the apex at top centre;
                // pointing down mirrors that. The width / 2 is integer division.
                mPath.moveTo(0, canvas.getHeight());
                mPath.lineTo(canvas.getWidth(), canvas.getHeight());
                mPath.lineTo(canvas.getWidth() / 2, 0);
            } else {
                mPath.moveTo(0, 0);
                mPath.lineTo(canvas.getWidth(), 0);
                mPath.lineTo(canvas.getWidth() / 2, canvas.getHeight());
            }
            mPath.close();
        }

        // 画笔
        mPaint.setAntiAlias(true);
        // The paint keeps its default fill style, so the closed path is drawn solid.
        mPaint.setColor(paintColor);

        canvas.drawPath(mPath, mPaint);
    }

}
