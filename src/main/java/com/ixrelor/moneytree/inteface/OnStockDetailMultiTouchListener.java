/*
 * Turns two-finger horizontal drags on an MTDisplayView into calls to its setChartCount. When
 * another finger goes down, the leftmost and rightmost x of up to two pointers are recorded. Each
 * move compares the new extremes with those and passes one step per 10 pixels of movement for each
 * edge to the view. Lifting any finger or cancelling resets the extremes to sentinels, so the next
 * move starts a fresh baseline.
 */
package com.ixrelor.moneytree.inteface;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ixrelor.moneytree.view.MTDisplayView;

/***
 * 行情页面的多点触摸控件处理类，主要用于多点触摸的监听
 * 
 */
public class OnStockDetailMultiTouchListener implements View.OnTouchListener {
	final int MIN_VALUE = 40;
	final int MAX_VALUE = 160;
	final int STEP = 1;
	final int SENSOR_DISTANCE = 2;
	/**
	 * Leftmost and rightmost x of the last reported position; 99999 and -1 mean there is no
	 * baseline yet.
	 */
	private float mPointerLeft = 99999;
	private float mPointerRight = -1;
	private Pointer mPointer[] = new Pointer[2];


	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		boolean isHandle = true;
		int left = 0;
		int right = 0;
		float xLeft = 99999;
		float xRight = -1;
		MTDisplayView entityDisplayView = ((MTDisplayView) v);
		int action = event.getAction();
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			for (int i = 0; i < event.getPointerCount() && i < 2; i++) 
			{
				float x = event.getX(i);
				float y = event.getY(i);
				mPointer[i] = new Pointer();
				mPointer[i].x = x;
				mPointer[i].y = y;
				mPointerLeft = Math.min(x, mPointerLeft);
				mPointerRight = Math.max(x, mPointerRight);
			}

			break;
		case MotionEvent.ACTION_MOVE:

			int pointerCount = event.getPointerCount();
			
			for (int i = 0; i < pointerCount && i < 2; i++) 
			{
				float x = event.getX(i);
				float y = event.getY(i);
				mPointer[i].x = x;
				mPointer[i].y = y;
				xLeft = Math.min(x, xLeft);
				xRight = Math.max(x, xRight);
			}

			// After a reset the first move only sets the baseline and reports no change.
			if (mPointerLeft == 99999 || mPointerRight == -1) {
				mPointerLeft = xLeft;
				mPointerRight = xRight;
				break;
			}
			// E.g. baseline 100, now 130: (130-100)/10 = 3, negated to -3. A shift under 10 pixels
			// truncates to 0 and keeps the old baseline, so slow drags still add up.
			left = getDelta(xLeft, mPointerLeft);
			right = getDelta(xRight, mPointerRight);
			
			if (left != 0)
				mPointerLeft = xLeft;
			
			if (right != 0)
				mPointerRight = xRight;
			
			if (left != 0 || right != 0) 
				entityDisplayView.setChartCount(left, right);

			break;
			
		case MotionEvent.ACTION_UP:
			
		case MotionEvent.ACTION_CANCEL:
			
		// UP and CANCEL fall through to here, so any lift or cancel clears the baseline.
		case MotionEvent.ACTION_POINTER_UP:
			mPointerLeft = 99999;
			mPointerRight = -1;
			break;
			
		default:
			isHandle = false;
			break;
		}
		
		return isHandle;
	}

	private class Pointer {
		public float x;
		public float y;
	}

	private int getDelta(float currTouch, float beginTouch) {
		return -(int) ((currTouch - beginTouch) / 10);
	}
}
