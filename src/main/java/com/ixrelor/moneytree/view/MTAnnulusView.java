/*
 * Draws a thin dark-grey ring arc centred in the view and animates how far it sweeps. The
 * constructor sets a 300-degree sweep and adds a pre-draw listener that copies the measured size
 * into mHeight and mWidth, and onDraw fits a square box inside the smaller side from those fields.
 * smoothRollTo turns a percentage into degrees, stops any SmoothRollRunnable still running and
 * posts a new one. That runnable moves mSweepAngle toward the target every 10 ms on the UI thread,
 * invalidating each step until it arrives.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.ixrelor.moneytree.util.MTLog;

public class MTAnnulusView extends View {
    public static final String TAG = "MTAnnulusView";
    private final int PADDING_TOP = 3;
    private final int PADDING_LEFT = 3;
    private final int PADDING_RIGHT = 3;
    private final int PADDING_BUTTOM = 3;
    /**
     * Canvas angles run clockwise from three o'clock, so 120 starts the arc at the lower left.
     * With the default 300-degree sweep the arc ends at 60 degrees, leaving a 60-degree gap at the
     * bottom.
     */
    private final int START_ANGLE = 120;

    private Paint mPaint;
    private RectF mOval;

    // 扫过的角度
    private double mSweepAngle;

    private SmoothRollRunnable mSmoothRollRunnable;

    private int mHeight;
    private int mWidth;

    public MTAnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MTLog.d(TAG, "new");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ff3e3f3f"));
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
        mOval = new RectF();

        mSweepAngle = 300;

        // Both sizes stay 0 until the first pre-draw pass. The listener runs before every draw, so
        // the fields follow later size changes too, and returning true lets the draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mHeight = getMeasuredHeight();
                mWidth = getMeasuredWidth();
                return true;
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int min;
        if (mHeight < mWidth) {
            min = mHeight;
        } else {
            min = mWidth;
        }

        // Integer arithmetic, so the halves truncate. For a 200x100 view: min is 100, left
        // (200-100+3)/2 = 51, top 1, right (200+100-3)/2 = 148, bottom 98, giving a 97x97 box
        // centred in the view.
        mOval.left = (mWidth - min + PADDING_LEFT) / 2;
        mOval.top = (mHeight - min + PADDING_TOP) / 2;
        mOval.right = (mWidth + min - PADDING_RIGHT) / 2;
        mOval.bottom = (mHeight + min - PADDING_BUTTOM) / 2;



        canvas.save();
        canvas.drawArc(mOval, START_ANGLE, (float) mSweepAngle, false, mPaint);
        canvas.restore();
    }

    /**
     * Smooth Roll to
     *
     * @param sCale percentage of the full circle
     * @param duration animation duration in milliseconds
     */

    protected void smoothRollTo(double sCale, long duration) {
        // 百分比转换为角度
        double to = sCale * 360 / 100;

        // Only one animation runs at a time, and the new one starts from whatever angle the
        // stopped one reached.
        if (mSmoothRollRunnable != null) {
            mSmoothRollRunnable.stop();
        }

        // A target equal to the current angle posts nothing, for example smoothRollTo(50, ...)
        // when already at 180 degrees. Any earlier animation has still been stopped above.
        if (mSweepAngle != to) {
            mSmoothRollRunnable = new SmoothRollRunnable(mSweepAngle, to, duration);
            post(mSmoothRollRunnable);
        }

    }

    /**
     * Implementation of {@link Runnable} to roll, by duration on every frame
     */
    class SmoothRollRunnable implements Runnable {

        static final int ANIMATION_DELAY = 10;

        private boolean mContinueRunning;
        private final double mFrom;
        private final double mTo;
        private long mStartTime;
        private final DecelerateInterpolator mInterpolator;
        private final long mDuration;

        public SmoothRollRunnable(double from, double to, long duration) {
            mContinueRunning = true;
            mStartTime = -1;
            mFrom = from;
            mTo = to;
            mInterpolator = new DecelerateInterpolator();
            mDuration = duration;
        }

        @Override
        public void run() {

            // The first run only records the start time and reschedules itself, so movement begins
            // on the second run, about 10 ms later.
            if (mStartTime == -1) {

                mStartTime = System.currentTimeMillis();

            } else {

                // A zero duration is treated as 1 ms so the division cannot fail; the next frame
                // then clamps straight to the end.
                long dutation = mDuration == 0 ? 1 : mDuration;
                // Progress is kept in thousandths and clamped to 0..1000. DecelerateInterpolator
                // maps t to 1-(1-t)^2, so going from 300 to 180 over 1000 ms gives, at 500 ms, a
                // factor of 0.75, a delta of 90 and an angle of 210.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / dutation;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final double deltaDistance = (mFrom - mTo) * mInterpolator.getInterpolation((float) normalizedTime / 1000f);
                // At the end the target is assigned exactly, so the check below sees mTo equal to
                // mSweepAngle and stops rescheduling.
                mSweepAngle = normalizedTime == 1000 ? mTo : mFrom - deltaDistance;
                invalidate();
            }
            if (mContinueRunning && mTo != mSweepAngle) {
                postDelayed(this, ANIMATION_DELAY);
            }
        }

        /**
         * Clears the flag and removes pending posts, so neither a queued frame nor one already
         * running will reschedule. Returns the angle reached.
         */
        public double stop() {
            mContinueRunning = false;
            removeCallbacks(this);
            return mSweepAngle;
        }
    }

}
