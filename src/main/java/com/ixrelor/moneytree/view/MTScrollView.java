/*
 * Lets touch interception be switched off, so that child views receive every move event instead of
 * the scroll view taking the drag. Also stops the automatic scrolling that brings a focused
 * child's rectangle on screen.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * type:
 * <ul>
 * 优先级包括:<br>
 * 1.滚动优先<br>
 * 2.交互优先<br>
 * </ul>
 */

public class MTScrollView extends ScrollView {
	
	private boolean canScroll = true;

	public MTScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MTScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTScrollView(Context context) {
		super(context);
	}
	
	public boolean isCanScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if( canScroll ){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 means a child's rectangle request never scrolls this view.
		return 0;
	}

}
