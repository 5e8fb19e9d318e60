/*
 * ImageView refresh button that swaps to a loading image and plays the btn_refresh_loading
 * animation when touched. When the animation ends, the plain refresh image comes back and
 * isLoading is cleared. The flag stops a new touch from restarting a running animation.
 * showLoading starts the same effect from code.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;

public class RefreshLoadingBtn extends ImageView {
	private Animation mLoadingAnimation;
	/**
	 * Set by a touch and cleared in onAnimationEnd.
	 */
	private boolean isLoading;
	private ImageView mSelf;

	public RefreshLoadingBtn(Context context) {
		super(context);
		setUpViews();
	}

	public RefreshLoadingBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpViews();
	}

	private void setUpViews() {
		isLoading = false;
		mSelf = this;
		mSelf.setImageResource(R.drawable.btn_refresh);
		mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_refresh_loading);
		mLoadingAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isLoading = false;
				mSelf.setImageResource(R.drawable.btn_refresh);
			}
		});
		mSelf.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Fires on every touch event, but only the first event while idle starts the
				// animation.
				if(!isLoading) {
					isLoading = true;
					((ImageView) view).setImageResource(R.drawable.btn_refresh_loading);
					view.startAnimation(mLoadingAnimation);
				}
				// Returning false leaves the event unconsumed, so normal click handling still
				// runs.
				return false;
			}
		});
	}

	/**
	 * Same image swap and animation as a touch; it does nothing while a touch-started animation is
	 * running.
	 */
	public void showLoading() {
		if (!isLoading) {
			mSelf.setImageResource(R.drawable.btn_refresh_loading);
			mSelf.startAnimation(mLoadingAnimation);
		}
	}

}
