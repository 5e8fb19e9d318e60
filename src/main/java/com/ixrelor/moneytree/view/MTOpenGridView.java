/*
 * Grid view that measures tall enough for all its rows instead of scrolling them itself, and shows
 * no highlight on pressed items.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

public class MTOpenGridView extends GridView {

	public MTOpenGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MTOpenGridView(Context context) {
		super(context);
		init();
	}

	public MTOpenGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 去除item按下选中效果
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}



	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
		// with AT_MOST the grid takes the height all its rows need, so a scrolling parent can hold
		// it whole.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
