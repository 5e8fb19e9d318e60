/*
 * List view that expands to its full content height and takes every touch itself, acting as a
 * static block inside a scrolling parent.
 */
package com.ixrelor.moneytree.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MTHomeListView extends ListView {

	public MTHomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MTHomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTHomeListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部内容，不在内部滚动
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

	/**
	 * Super is never called, so ListView's own scrolling and item-click handling never run.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

}
