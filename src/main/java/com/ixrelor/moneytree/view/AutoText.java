package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of self-drawn text for price and volume cells. The text size starts at mScale of the
 * view height (never above the max text size when one is set) and shrinks until the string fits
 * the width, so long numbers never wrap or get cut. Paint.Align picks the side it sticks to.
 */
public class AutoText extends View {

    private static final float MIN_TEXT_SIZE = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mStr = "";
    private Paint.Align mAlign = Paint.Align.CENTER;
    private int mMaxTextSize = 0;
    private float mScale = 0.6f;
    private int mColorBg = Color.TRANSPARENT;

    public AutoText(Context context) {
        super(context);
    }

    public AutoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStr(String str) {
        mStr = str == null ? "" : str;
        invalidate();
    }

    public String getStr() {
        return mStr;
    }

    /** Text colour. */
    public void setColorText(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Text colour, taken over from another view (e.g. the change value). */
    public void setTextCol(int color) {
        setColorText(color);
    }

    /** Fills the whole cell with the colour before the text is drawn. */
    public void setColorBg(int color) {
        mColorBg = color;
        invalidate();
    }

    public void setAlign(Paint.Align align) {
        mAlign = align;
        invalidate();
    }

    /** Upper limit of the text size in px; 0 means only the height limits it. */
    public void setMaxTextSize(int maxTextSize) {
        mMaxTextSize = maxTextSize;
        invalidate();
    }

    /** Share of the view height used as the starting text size. */
    public void setmScale(float scale) {
        mScale = scale;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // wrap_content: one line at the max size (or a default size).
            float size = mMaxTextSize > 0 ? mMaxTextSize : 14 * getResources().getDisplayMetrics().scaledDensity;
            int wanted = (int) Math.ceil(size * 1.2f) + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mPaint.setTextSize(fitTextSize(Integer.MAX_VALUE, height - getPaddingTop() - getPaddingBottom()));
            width = (int) Math.ceil(mPaint.measureText(mStr)) + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mColorBg != Color.TRANSPARENT) {
            canvas.drawColor(mColorBg);
        }
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availW <= 0 || availH <= 0 || mStr.length() == 0) {
            return;
        }
        mPaint.setTextSize(fitTextSize(availW, availH));
        mPaint.setTextAlign(mAlign);
        float x;
        if (mAlign == Paint.Align.LEFT) {
            x = getPaddingLeft();
        } else if (mAlign == Paint.Align.RIGHT) {
            x = getWidth() - getPaddingRight();
        } else {
            x = getPaddingLeft() + availW / 2f;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // vertically centred on the baseline
        float y = getPaddingTop() + availH / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mStr, x, y, mPaint);
    }

    /** Largest size, from mScale of the height (capped by the max size), at which mStr fits availW. */
    private float fitTextSize(int availW, int availH) {
        float size = availH * mScale;
        if (mMaxTextSize > 0 && (size > mMaxTextSize || size <= 0)) {
            size = mMaxTextSize;
        }
        if (size < MIN_TEXT_SIZE) {
            size = MIN_TEXT_SIZE;
        }
        mPaint.setTextSize(size);
        while (size > MIN_TEXT_SIZE && mPaint.measureText(mStr) > availW) {
            size -= 1f;
            mPaint.setTextSize(size);
        }
        return size;
    }
}
