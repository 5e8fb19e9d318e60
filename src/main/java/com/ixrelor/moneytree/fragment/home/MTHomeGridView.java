/*
 * Grid view with a transparent selector that measures to its full content height, so it can sit
 * inside a scrolling parent without scrolling itself.
 */
package com.ixrelor.moneytree.fragment.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

public class MTHomeGridView extends GridView {

	public MTHomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MTHomeGridView(Context context) {
		super(context);
		init();
	}

	public MTHomeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Color 0 is fully transparent, so a tapped cell draws no highlight.
		setSelector(new ColorDrawable(0));
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, so AT_MOST sets no real
	 * limit.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部内容，不在内部滚动
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

}
