/*
 * Switches which of two child views is visible behind a pair of resource animations on the parent.
 * fade_out_scale_down plays first, and its end listener posts a swap that flips the children's
 * visibility and then plays fade_in_scale_up. The Context is kept only to load those resources.
 * Each call loads a fresh outgoing animation, so its listener and direction are not shared with
 * earlier calls.
 */
package com.ixrelor.moneytree.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTLog;

public class ScaleToChangeAnimation {
	private final String TAG="ScaleToChangeAnimation";
	
	private Context mContext;
	
	private View mFatherView;
	private View mScaleView1;
	private View mScaleView2;
	
	/**
	 * Holds whichever animation was loaded last; the swap overwrites the outgoing animation with
	 * the incoming one.
	 */
	private Animation mScaleAnimation;
	
	
	public ScaleToChangeAnimation(Context context,View fatherView,View scaleView1, View scaleView2){
		this.mContext=context;
		this.mFatherView=fatherView;
		this.mScaleView1=scaleView1;
		this.mScaleView2=scaleView2;
	}
	
	/**
	 * 应用动画
	 */
	private void applyScale(int position){
		mScaleAnimation=AnimationUtils.loadAnimation(mContext,R.anim.fade_out_scale_down);
		mScaleAnimation.setAnimationListener(new DisplayNextView(position));
		mScaleAnimation.setFillAfter(true);
		mFatherView.startAnimation(mScaleAnimation);
		MTLog.v(TAG, ">>>>>>>>>>start animation");
	}
	
	/**
	 * 切换到view1
	 */
	public void gotoScaleView1(){
		applyScale(-1);
	}
	
	/**
	 * 切换到view2
	 */
	public void gotoScaleView2(){
		applyScale(1);
	}
	
	/**
	 * 动画监听类
	 */
	private final class DisplayNextView implements Animation.AnimationListener{
		private final int mPosition;
		private DisplayNextView(int position){
			this.mPosition=position;
		};
		
		@Override
		public void onAnimationEnd(Animation animation) {
			MTLog.v(TAG, ">>>>>>>>>>start animation listener");
			mFatherView.post(new SwapViews(mPosition));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	private final class SwapViews implements Runnable{
		private final int mPosition;
		
		public SwapViews(int position){
			this.mPosition=position;
		}
		
		@Override
		public void run() {
			MTLog.v(TAG, ">>>>>>>>>>start animation");
			// Position 1 shows view 2 and -1 shows view 1; any value above -1 takes the first
			// branch.
			if(mPosition>-1){
				mScaleView1.setVisibility(View.GONE);
				mScaleView2.setVisibility(View.VISIBLE);
			}
			else{
				mScaleView1.setVisibility(View.VISIBLE);
				mScaleView2.setVisibility(View.GONE);
			}
			mScaleAnimation=AnimationUtils.loadAnimation(mContext,R.anim.fade_in_scale_up);
			// Fill-after keeps the parent in the incoming animation's final state.
			mScaleAnimation.setFillAfter(true);
			mFatherView.startAnimation(mScaleAnimation);
		}
		
	}
	
	
}
