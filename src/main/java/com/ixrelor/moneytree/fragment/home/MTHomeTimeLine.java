/*
 * Draws a vertical connector line for one entry of a timeline. Its x is a fixed fraction of the
 * width, and its type decides whether it spans the full height or only half. FIRST runs from the
 * height fraction down to the bottom. LAST runs from the top down to that fraction. setmAppTheme
 * switches the line between a light and a dark colour and redraws.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.MTMyActivity;

public class MTHomeTimeLine extends View {

	// 时间线类型：第一个  一般的   最后一个
	public static final int FIRST = 0;
	public static final int NORMAL = 1;
	public static final int LAST = 2;

	private Context mContext;
	private Paint mPaint;
	private int mWidth, mHeight;

	/**
	 * Example: a 200-pixel-wide view puts the line at x ≈ 81.9.
	 */
	private float mWidthRate = 0.409356725F;// 宽度分割比例  暂时定不变为0.409f 最优
	private float mHeightRate = 0.5F;// 高度分割比例   暂时定为0.5最优
	private float mTextRate = 0.6f; // 文本字符与nodebg的浮动的宽度
	
	private int mTimeLineType = NORMAL;
	private int mRealSize = 10;
	private int mRealOtherSize = 10;
	private String mText = "";
	/**
	 * Any value other than 2 or 3 uses the light colour.
	 */
	private int mAppTheme = 0;// 0、1 亮色  2、3 夜间
	private Boolean useContent1 = false;

	public MTHomeTimeLine(Context context) {
		super(context);
		init(context);
	}

	public MTHomeTimeLine(Context context, float WRate, float HRate, int type) {
		super(context);
		mWidthRate = WRate;
		mHeightRate = HRate;
		mTimeLineType = type;
		init(context);
	}

	public MTHomeTimeLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public MTHomeTimeLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mPaint = new Paint();
		mPaint.setStrokeWidth(MTMyActivity.GP(3));
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Only a non-empty layout updates the size, so a zero-size pass keeps the previous size.
		// Before the first layout both are 0 and the line has no length.
		if (right > left && bottom > top) {

			mWidth = right - left;
			mHeight = bottom - top;

		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		float startX = mWidth * mWidthRate;
		float startY =0;
		float stopX = mWidth * mWidthRate;
		float stopY = 0; 
		
		switch(mTimeLineType){
		case FIRST:
			// With height 100 and rate 0.5, FIRST draws from y 50 to 100.
			startY =mHeight * mHeightRate;
			stopY=mHeight;
			break;
		case NORMAL:
			startY=0;
			stopY=mHeight;
			break;
		case LAST:
			startY=0;
			stopY=mHeight * mHeightRate;
			break;
		// Unknown types draw the full height, the same as NORMAL.
		default:
			startY=0;
			stopY=mHeight;
			break;
		}
		//按主题设置线条颜色
		switch (mAppTheme) {
		case 0:
			mPaint.setColor(Color.parseColor("#ebedf3"));
			break;
		case 1:
			mPaint.setColor(Color.parseColor("#ebedf3"));
			break;
		case 2:
			mPaint.setColor(Color.parseColor("#555555"));
			break;
		case 3://夜间模式
			mPaint.setColor(Color.parseColor("#555555"));
			break;
		default:
			mPaint.setColor(Color.parseColor("#ebedf3"));
			break;
		}
		canvas.drawLine(startX, startY, stopX, stopY, mPaint);
		super.onDraw(canvas);
	}

	public void setmAppTheme(int pAppTheme) {
		this.mAppTheme = pAppTheme;
		invalidate();
	}

}
