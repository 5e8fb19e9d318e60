/*
 * Draws an animated liquid fill whose surface is a moving sine wave, and animates the fill level
 * up or down. onLayout records the size and starts drawing. onDraw rebuilds the wave path from the
 * phase in degree, advances that phase and schedules the next frame every 20 ms. smoothRollTo,
 * called from touch or setProgress, posts a SmoothRollRunnable that eases mProgressY, the surface
 * height in pixels from the top, toward its target and writes mProgressValue back on each step.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 波浪view
 */
public class MTWaveProgressView extends View {
	public final String TAG =  MTWaveProgressView.class.getSimpleName();
	float mAmplitude;// 振幅
	/**
	 * Wave phase; each frame adds 3, and 250 units make one full sine period.
	 */
	long degree;
	boolean mAnim = false;
	private SmoothRollRunnable mSmoothRollRunnable;
	/**
	 * Y of the wave's resting line, measured from the top: mHeight means empty and 0 means full.
	 */
	double mProgressY = 1000;
	/**
	 * -1 until the first layout, which forces onLayout to read the size.
	 */
	int mWidth = -1;
	int mHeight = -1;
	private double mMaxValue = 100;
	private double mProgressValue;

	Paint mWaveTopPaint;
	Paint mWaveBodyPaint;//波浪身体
	
	PathEffect mPathEffect;
	private Path mWavePath;

	public MTWaveProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mAmplitude = 10.0f;
		this.degree = 0;
		mWaveTopPaint = new Paint();
		mWaveTopPaint.setColor(Color.parseColor("#ffc01a"));
		mWaveTopPaint.setStrokeWidth(17.0f);
		mWaveTopPaint.setStyle(Paint.Style.STROKE);
		mWaveTopPaint.setAlpha(100);
		mWaveTopPaint.setAntiAlias(true);
		
		mWaveBodyPaint = new Paint();
		mWaveBodyPaint.setColor(Color.parseColor("#ffc01a"));
		mWaveBodyPaint.setStyle(Paint.Style.FILL);
		mWaveBodyPaint.setAntiAlias(true);
		mPathEffect = new CornerPathEffect(2);
		mWavePath = new Path();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs on the first layout and on size changes. Because mProgressValue starts at 0, the
		// roll to 0 here starts no animation, so the surface rests at the bottom.
		if (changed || mWidth < 0 || mHeight < 0) {
			mWidth = right - left;
			mHeight = bottom - top;
			mProgressY = mHeight;
			refreshData();
			smoothRollTo(0, 3000);
		}
	}
	private void refreshData() {
		// Until this flag is set, onDraw draws nothing and posts no further frames.
		mAnim = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mAnim)
			return;
		makeFollowPath(degree);

		// 3 per 20 ms frame moves the wave by 30 px per second, since 10 phase units span 10 px.
		degree = degree + 3;

		// Filled first, then the same path is stroked with the wide, semi-transparent paint, so
		// every edge, including the wave crest, gets a soft band.
		canvas.drawPath(mWavePath, mWaveBodyPaint);
		canvas.drawPath(mWavePath, mWaveTopPaint);
		// Self-scheduling redraw loop that keeps the wave moving for as long as the view draws.
		this.postInvalidateDelayed(20);
	}

	/**
	 * Rebuilds one closed shape: a wave across the width, then down the right edge, along the
	 * bottom and back up the left edge. The degree parameter hides the field, so only the local
	 * copy advances along x.
	 */
	private void makeFollowPath(float degree) {
		mWavePath.reset();
		final float startY = (float) (mProgressY + (float) (mAmplitude * Math.sin(degree * Math.PI / 125)));
		mWavePath.moveTo(0, startY);
		int x = 10;
		int i = 1;
		// Steps 10 px at a time and adds 10 to the phase each step, so the wavelength is 250 px.
		// The last x can pass mWidth by up to 10 px; with mWidth 95, it stops at 100.
		while (x < mWidth) {
			x = 10 * i++;
			degree += 10;
			float y = (float) (mProgressY + (float) (mAmplitude * Math.sin(degree * Math.PI / 125)));
			mWavePath.lineTo(x, y);
		}
		mWavePath.lineTo(mWidth, mHeight);
		mWavePath.lineTo(0, mHeight);
		mWavePath.lineTo(0, startY);
	}

	/**
	 * Clamps value to 0..mMaxValue, cancels any roll in progress and starts a new one from the
	 * level in mProgressValue. Example: height 400, current value 25 and target 75 animate
	 * mProgressY from 300 to 100.
	 */
	protected void smoothRollTo(final double value, final long duration) {
		double newValue = value;
		if (newValue > mMaxValue) {
			newValue = mMaxValue;
		} else if (newValue < 0) {
			newValue = 0;
		}

		if (null != mSmoothRollRunnable) {
			mSmoothRollRunnable.stop();
		}

		// No animation is posted when the target equals the current value.
		if (mProgressValue != newValue) {
			/* 根据占比共计带来的高度 */
			final double s = 1.0d - (mProgressValue / mMaxValue);
			mProgressY = s * mHeight;
			/* 根据占比共计带来的高度 */
			final double e = 1.0d - (newValue / mMaxValue);
			final double to = e * mHeight;

			mSmoothRollRunnable = new SmoothRollRunnable(mProgressY, to, duration);
			post(mSmoothRollRunnable);
		}
	}

	/**
	 * The Class SmoothRollRunnable.
	 */
	class SmoothRollRunnable implements Runnable {
		/**
		 * Delay in ms between easing steps.
		 */
		static final int ANIMATION_DELAY = 10;

		private final Interpolator mInterpolator;

		private boolean mContinueRunning = true;

		private final double mFrom;

		private final double mTo;

		private final long mDuration;

		/**
		 * -1 marks that run has not yet been called; the first call only records the time.
		 */
		private long mStartTime = -1;

		public SmoothRollRunnable(double fromY, double toY, long duration) {
			mFrom = fromY;
			mTo = toY;
			mInterpolator = new DecelerateInterpolator();
			mDuration = duration;
		}

		@Override
		public void run() {
			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / (mDuration == 0 ? 1 : mDuration);

				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				// Under the decelerating curve 1-(1-t)^2, t 0.5 gives 0.75, so three quarters of
				// the distance is covered at half time.
				final double deltaY = (mFrom - mTo) * mInterpolator.getInterpolation(normalizedTime / 1000f);
				// At the end the position snaps exactly to mTo, which lets the repost check below
				// stop the loop.
				mProgressY = normalizedTime == 1000 ? mTo : mFrom - deltaY;
				mProgressValue = (1.0d - (mProgressY / mHeight)) * mMaxValue;
				MTWaveProgressView.this.invalidate();
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mTo != mProgressY) {
				MTWaveProgressView.this.postDelayed(this, ANIMATION_DELAY);
			}
		}

		/**
		 * Called by smoothRollTo before a new roll so that two runnables never move mProgressY at
		 * once.
		 */
		public double stop() {
			mContinueRunning = false;
			MTWaveProgressView.this.removeCallbacks(this);
			return mProgressY;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/* 按比例百分比 */
		final double percent = 1.0F - (event.getY() / mHeight);
		smoothRollTo(mMaxValue * percent, 3000);
		return super.onTouchEvent(event);
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 *            进度0-100
	 */
	public void setProgress(float progress) {
		// Only values strictly between 0 and 100 start a roll, so 0 and 100 themselves are
		// ignored.
		if (progress > 0 && progress < 100) {
			/* 按比例百分比 */
			final double percent = progress / 100;
			smoothRollTo(mMaxValue * percent, 3000);
		}
	}
	
	
	
}
