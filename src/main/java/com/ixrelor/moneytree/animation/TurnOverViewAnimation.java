/*
 * Flips between two child views with a Rotate3dAnimation on the parent, played in two 500 ms
 * halves. The first half passes 0 and 90 degrees; its end listener then posts a swap that flips
 * visibility and plays 270 to 360. Both public methods use the same angles, and only the sign of
 * the position decides which child ends up visible.
 */
package com.ixrelor.moneytree.animation;

import android.view.View;
import android.view.animation.Animation;

import com.ixrelor.moneytree.util.MTLog;

public class TurnOverViewAnimation {
	private final String TAG="TurnOverViewAnimation";
	
	private View mFatherView;
	private View mTurnOverView1;
	private View mTurnOverView2;
	
	public TurnOverViewAnimation(View fatherView,View triggerView,View hideView){
		this.mFatherView=fatherView;
		this.mTurnOverView1=triggerView;
		this.mTurnOverView2=hideView;
	}
	
	/**
	 * 应用动画
	 */
	private void applyRotation(int position,float fromdegree,float todegree){
		
		// Pivot is the parent's center, e.g. width 400 and height 300 give (200, 150); a parent
		// with size 0 pivots at (0, 0).
		final float centerX=mFatherView.getWidth()/2f;
		final float centerY=mFatherView.getHeight()/2f;
		final Rotate3dAnimation rotation=new Rotate3dAnimation(fromdegree, todegree, centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new DisplayNextView(position));
		mFatherView.startAnimation(rotation);
		MTLog.v(TAG, ">>>>>>>>>>start animation");
	}
	
	/**
	 * 翻到view2
	 */
	public void showContent(){
		applyRotation(1,0,90);
	}
	
	/**
	 * 翻到view1
	 */
	public void showView(){
		applyRotation(-1,0,90);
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
			// The center is recomputed from the parent's current size rather than carried over
			// from the first half.
			final float centerX=mFatherView.getWidth()/2f;
			final float centerY=mFatherView.getHeight()/2f;
			
			// A positive position hides the trigger view and shows the hidden view; -1 brings the
			// trigger view back.
			if(mPosition>-1){
				mTurnOverView1.setVisibility(View.GONE);
				mTurnOverView2.setVisibility(View.VISIBLE);
			}
			else{
				mTurnOverView1.setVisibility(View.VISIBLE);
				mTurnOverView2.setVisibility(View.GONE);;
			}
			final Rotate3dAnimation rotation=new Rotate3dAnimation(270, 360, centerX, centerY);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			mFatherView.startAnimation(rotation);
		}
		
	}
	
	
	
}
