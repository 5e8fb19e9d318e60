package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * ImageButton that keeps firing while it is held: a tap is an ordinary click, a long press starts
 * calling OnRepeatListener.onRepeat every interval until the finger is lifted (the keyboard's
 * delete key).
 */
public class RepeatButton extends ImageButton {

    public interface OnRepeatListener {
        /**
         * @param v           the button
         * @param duration    ms since the long press started
         * @param repeatCount 0 for the first repeat, then counting up
         */
        void onRepeat(View v, long duration, int repeatCount);
    }

    private OnRepeatListener mListener;
    private long mInterval = 500;
    private long mStartTime;
    private int mRepeatCount;

    private final Runnable mRepeater = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onRepeat(RepeatButton.this, SystemClock.elapsedRealtime() - mStartTime, mRepeatCount++);
            }
            if (isPressed()) {
                postDelayed(this, mInterval);
            }
        }
    };

    public RepeatButton(Context context) {
        this(context, null);
    }

    public RepeatButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public RepeatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setLongClickable(true);
    }

    /**
     * @param interval ms between two repeats
     */
    public void setOnRepeatListener(OnRepeatListener listener, long interval) {
        mListener = listener;
        mInterval = interval;
    }

    @Override
    public boolean performLongClick() {
        if (mListener == null) {
            return super.performLongClick();
        }
        mStartTime = SystemClock.elapsedRealtime();
        mRepeatCount = 0;
        removeCallbacks(mRepeater);
        post(mRepeater);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mRepeater);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRepeater);
        super.onDetachedFromWindow();
    }
}
