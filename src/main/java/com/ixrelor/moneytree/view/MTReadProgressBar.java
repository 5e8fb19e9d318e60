/*
 * Draws a horizontal row of equally spaced dots, one of which may be highlighted to mark the
 * current position. Sizes are scaled from a 1.5 reference density. The constructor picks one
 * DrawStyle from a styleable boolean, and onDraw hands off to it; both styles paint through the
 * shared mPaint and drawContinousDot. The wrap-content size in onMeasure comes from nNums, and
 * setNums does not request a new layout, so the count should be set before measuring.
 * setIndexCurrent then moves the highlight.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.R;

public class MTReadProgressBar extends View {
    public static final String TAG = "ReadProgressBar";
    public static final boolean DC = false;

    /**
     * reference density the sizes below are given for
     */
    private static final float N1_DENSITY = 1.5f;
    private static final int N_SPLIT_SIZE = 26;// spacing between neighbouring points
    /**
     * point radius
     */
    private static final int N_POINT_RADIUS = 5;
    public static final int N_POINT_COUNT = 27;
    private static final int DEFAULT_HIGHLIGHT_COLOR = Color.rgb(255, 255, 255);
    private static final int DEFAULT_NORMAL_COLOR = Color.argb(127, 255, 255, 255);
    private final float mRaduis;
    private final float mSpliteSize;
    private int nScreenWidth;
    private int nScreenHeight;

    /**
     * Number of dots; 0 until setNums is called, and with 0 nothing is drawn.
     */
    private int nNums;
    /**
     * Current position, in -1..nNums. The dot that gets highlighted is nIndex-1, so both 0 and -1
     * leave every dot in the normal color.
     */
    private int nIndex;
    private Paint mPaint = new Paint();
    private int mHighlightColor;
    private int mNormalColor;
    private DrawStyle mDrawStyle;

    public MTReadProgressBar(Context context) {
        this(context,null);
    }

    public MTReadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float mDensity = context.getResources().getDisplayMetrics().density;
        // Pixel sizes scale linearly from the 1.5 reference: at density 3.0 the radius is 3*5/1.5
        // = 10px and the spacing is 3*26/1.5 = 52px.
        mRaduis = mDensity * N_POINT_RADIUS / N1_DENSITY;
        mSpliteSize = mDensity * N_SPLIT_SIZE / N1_DENSITY;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadProgressBar);
        // attribute indexes: 0 continuous mode, 1 highlight color, 2 normal color
        mHighlightColor = a.getColor(1,
                DEFAULT_HIGHLIGHT_COLOR);
        mNormalColor = a.getColor(2,
                DEFAULT_NORMAL_COLOR);
        // A missing attribute counts as true, so the continuous style is the default.
        if (a.getBoolean(0, true)) {
            mDrawStyle = new ContinousDrawStyle();
        } else {
            mDrawStyle = new SkipDrawStyle();
        }
        a.recycle();
    }

    interface DrawStyle {
        void draw(Canvas canvas);
    }

    class SkipDrawStyle implements DrawStyle {
        @Override
        public void draw(Canvas canvas) {
            float paddingLeft = getPaddingLeft();
            mPaint.setAntiAlias(true);
            if (nIndex == -1){// no current point
                mPaint.setColor(mNormalColor);
                drawContinousDot(canvas, paddingLeft, 0, nNums);
                return;
            }
            // Three ranges cover all nNums dots without overlap: with nNums=5 and nIndex=3, dots
            // 0-1 are normal, dot 2 is highlighted and dots 3-4 are normal. With nIndex=0 the
            // first two ranges are empty.
            mPaint.setColor(mNormalColor);
            drawContinousDot(canvas, paddingLeft, 0, nIndex -1);// 0 ~ i -1
            mPaint.setColor(mHighlightColor);
            drawContinousDot(canvas, paddingLeft, nIndex -1, nIndex);// i -1
            mPaint.setColor(mNormalColor);
            drawContinousDot(canvas, paddingLeft, nIndex, nNums);// i ~ N
        }
    }

    class ContinousDrawStyle implements DrawStyle {
        @Override
        public void draw(Canvas canvas) {
            float paddingLeft = getPaddingLeft();
            mPaint.setAntiAlias(true);
            if (nIndex == -1){// no current point
                mPaint.setColor(mNormalColor);
                drawContinousDot(canvas, paddingLeft, 0, nNums);
                return;
            }
            // Uses the same three-range split as SkipDrawStyle.
            mPaint.setColor(mNormalColor);
            drawContinousDot(canvas, paddingLeft, 0, nIndex -1);// 0 ~ i -1
            mPaint.setColor(mHighlightColor);
            drawContinousDot(canvas, paddingLeft, nIndex -1, nIndex);// i -1
            mPaint.setColor(mNormalColor);
            drawContinousDot(canvas, paddingLeft, nIndex, nNums);// i ~ N
        }
        
    }
    /**
     * Draws dots startIndex through endIndex-1, and none when endIndex <= startIndex. The y center
     * is half the height (integer division); the x center is shifted by the radius so dot 0
     * touches the left padding edge.
     */
    private void drawContinousDot(Canvas c,float startX,int startIndex,int endIndex){
        for (int i = startIndex; i < endIndex; i++) {
            c.drawCircle(i * mSpliteSize + startX + mRaduis, nScreenHeight / 2, mRaduis, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing while the measured size is zero, e.g. after an UNSPECIFIED spec of size 0.
        if (nScreenWidth == 0 || nScreenHeight == 0) {
            return;
        }
        mDrawStyle.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        nScreenWidth = MeasureSpec.getSize(widthMeasureSpec);
        nScreenHeight = MeasureSpec.getSize(heightMeasureSpec);

        final float paddingleft = getPaddingLeft();
        final float paddingright = getPaddingRight();
        // Content width runs from the first dot's left edge to the last dot's right edge: at
        // density 1.5 with 27 dots, that is 26*26 + 2*5 = 686px plus padding.
        int width = Math.round(paddingleft + paddingright + (nNums - 1) * mSpliteSize + 2
                * mRaduis);
        final float paddingtop = getPaddingTop();
        final float paddingbottom = getPaddingBottom();
        // Height is one spacing step plus a dot diameter, truncated rather than rounded.
        int height = (int) (paddingbottom + paddingtop + mSpliteSize + 2 * mRaduis);
        int mw = MeasureSpec.getMode(widthMeasureSpec);
        // Only AT_MOST mode takes the content size; EXACTLY and UNSPECIFIED keep the spec's size
        // as given.
        if (MeasureSpec.AT_MOST == mw) {
            nScreenWidth = width;
        }
        int mh = MeasureSpec.getMode(heightMeasureSpec);
        if (MeasureSpec.AT_MOST == mh) {
            nScreenHeight = height;
        }
        setMeasuredDimension(nScreenWidth, nScreenHeight);
    }

    /**
     * change index
     * 
     * @param index
     */
    public void setIndexCurrent(int index) {
        // Accepts -1 through nNums inclusive, where nNums highlights the last dot; anything else
        // throws before any state changes.
        if (index >= -1 && index <= nNums) {
            nIndex = index;
        } else {
            throw new IllegalArgumentException("index is not valid: " + nNums + " " + index);
        }
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * set point nums;
     * 
     * @param nums
     */
    public void setNums(int nums) {
        // Resetting to 0 highlights nothing. Neither a redraw nor a layout is requested here.
        nNums = nums;
        nIndex = 0;
    }
}
