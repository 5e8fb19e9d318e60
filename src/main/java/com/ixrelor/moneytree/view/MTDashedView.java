/*
 * Draws a horizontal dashed line through the vertical centre of the view, using the width and
 * height captured in onLayout.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.R;

/**
 * 虚线集
 */
@SuppressLint("NewApi")
public class MTDashedView extends View {

	private Paint mPaint;
	private Path mPath;
	private float width = 0;
	private float height = 0;
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Sizes come only from layout; before the first layout, width is 0 and onDraw draws
		// nothing.
		width = right-left;
		height = bottom -top;
	}

	public MTDashedView(Context context) {
		super(context);
		init();
	}
	
	public MTDashedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MTDashedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		mPaint = new Paint();
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getContext().getResources().getColor(R.color.gray_dash_diver_line));
		mPath = new Path();
		mPath.reset();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Counts 4 px slots, rounded up. Width 30 gives 30/4+1 = 8.5, truncated to 8, so the loop
		// draws dashes at 0-4, 8-12, 16-20 and 24-28.
		int length = (int) (width%4 ==0?width/4:width/4+1);
		// draw every other 4px segment to form the dashes
		for(int i =0;i<length;i+=2){
			mPath.moveTo(i*4, height/2);
			mPath.lineTo((i+1)*4, height/2);
			canvas.drawLine(i*4, height/2, (i+1)*4, height/2, mPaint);
		}
	}

}
