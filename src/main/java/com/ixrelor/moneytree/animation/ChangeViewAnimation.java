/*
 * Swaps which of two child views is shown in two phases. The first animation plays on the parent,
 * and when it ends the children's visibility flips and the second animation plays. A positive
 * direction shows view 2 and a negative one shows view 1. If view 2 or the second animation is
 * null, only the first animation runs and no swap happens.
 */
package com.ixrelor.moneytree.animation;

import android.view.View;
import android.view.animation.Animation;

import com.ixrelor.moneytree.util.MTLog;

public class ChangeViewAnimation {
	private final String TAG="TurnOverViewAnimation";
	
	private View mFatherView;
	private View mChangeView1;
	private View mChangeView2;
	
	private Animation mFirstAnimation;
	private Animation mSecondAnimation;
	
	public ChangeViewAnimation(View fatherView,View changeView1, View changeView2,Animation firstAnim,Animation secondAnim){
		this.mFatherView=fatherView;
		this.mChangeView1=changeView1;
		this.mChangeView2=changeView2;
		
		this.mFirstAnimation=firstAnim;
		this.mSecondAnimation=secondAnim;
	}
	
	/**
	 * 应用动画
	 */
	private void applyAnim(int position){
		if(mChangeView2!=null&&mSecondAnimation!=null){
			// The same Animation object is reused, so a fresh listener is set on each call to
			// carry that call's direction.
			mFirstAnimation.setAnimationListener(new DisplayNextView(position));
		}
		mFatherView.startAnimation(mFirstAnimation);
		MTLog.v(TAG, ">>>>>>>>>>start animation");
	}
	
	/**
	 * 切换到view2
	 */
	public void changeFirstView(){
		applyAnim(1);
	}
	
	/**
	 * 切换到view1
	 */
	public void changeSecondView(){
		applyAnim(-1);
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
			if(mSecondAnimation!=null){
				// Posting defers the swap to the parent's message queue, so it runs after this end
				// callback returns rather than inside it.
				mFatherView.post(new SwapViews(mPosition));
			}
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
			if(mPosition>-1){
				mChangeView1.setVisibility(View.GONE);
				mChangeView2.setVisibility(View.VISIBLE);
			}
			else{
				mChangeView1.setVisibility(View.VISIBLE);
				mChangeView2.setVisibility(View.GONE);
			}
			// Fill-after keeps the parent in the second animation's end state instead of snapping
			// back.
			mSecondAnimation.setFillAfter(true);
			mFatherView.startAnimation(mSecondAnimation);
		}
		
	}
	
	
}
