/*
 * Draws a two-state switch entirely in onDraw and keeps its state in one boolean. A tap goes
 * through performClick, which flips the state, repaints, runs the normal click handling and then
 * calls the ISwitchButton listener. setChecked only repaints, so the listener hears user taps
 * alone. The default size is 51 by 31 dp unless the parent fixes or caps it.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * iOS-style on/off switch: a rounded track (green when on, grey when off) with a white knob.
 * A tap toggles it and reports to the ISwitchButton listener; setChecked changes it silently.
 */
public class SwitchButton extends View {

    public interface ISwitchButton {
        void returnSwithButton(SwitchButton button);
    }

    /**
     * Track fill colours for the on and off states.
     */
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private ISwitchButton mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the view would not take clicks, and performClick would never run on a tap.
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Repaints only when the state really changes.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setSwitchButtonListener(ISwitchButton listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the click listener and the ISwitchButton listener run, so both
        // read the new value.
        mChecked = !mChecked;
        invalidate();
        boolean handled = super.performClick();
        if (mListener != null) {
            mListener.returnSwithButton(this);
        }
        return handled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a switch inside a scrolling page keeps the tap
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops the parent from taking the rest of the gesture as a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 51 by 31 dp default unless the spec is EXACTLY or a smaller
        // AT_MOST. At density 3 the default is 153 by 93 px.
        int w = resolveSize((int) (51 * density), widthMeasureSpec);
        int h = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when padding leaves no room.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The corner radius is half the height, so the track has fully round ends.
        float r = h / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, r, r, mPaint);

        // The knob is inset by a sixteenth of the height, at least 1 px. With h = 93, r = 46.5 and
        // gap is about 5.8, so the knob radius is about 40.7.
        float gap = Math.max(1f, h / 16f);
        float knobR = r - gap;
        // The knob's centre sits one radius in from the right end when on and from the left end
        // when off.
        float cx = mChecked ? left + w - r : left + r;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + r, knobR, mPaint);
        // A thin, faint dark ring is drawn over the white fill so the knob stands out from a light
        // track.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(0x22000000);
        canvas.drawCircle(cx, top + r, knobR, mPaint);
    }
}
