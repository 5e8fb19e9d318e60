/*
 * TextView that paints a filled circle centred in the canvas with mStr centred inside it, sizing
 * the text to the circle. Each draw adjusts mTextSize in steps of 4 and keeps the result, so the
 * next draw starts from the last fitted size. setStr repaints at once; the colour setters take
 * effect on the next draw.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字的圆形 view
 * 
 */
public class NumberView extends TextView {

	private android.graphics.Paint mPaintText;
	private android.graphics.Rect mTextBounds;// 坐标
	private String mStr = "0";
	/**
	 * Working text size; onDraw keeps rewriting it as it fits the text.
	 */
	float mTextSize = 20;// 画笔水平尺寸
	private int mColorBg = Color.RED;
	private int mColorText = Color.WHITE;

	public NumberView(Context context) {
		super(context);
		mPaintText = new android.graphics.Paint();
		mTextBounds = new android.graphics.Rect();
	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintText = new android.graphics.Paint();
		mTextBounds = new android.graphics.Rect();
	}

	public NumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaintText = new android.graphics.Paint();
		mTextBounds = new android.graphics.Rect();
	}

	/**
	 * 设置显示的的数字
	 */
	public void setStr(String str) {
		mStr = str;
		postInvalidate();
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param color
	 */
	public void setColorBg(int color) {
		mColorBg = color;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param color
	 */
	public void setColorText(int color) {
		mColorText = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaintText.setAntiAlias(true);
		final int halfW = canvas.getWidth() / 2;
		final int halfH = canvas.getHeight() / 2;
		final int radius = Math.min(halfH,halfW);
		// Draws nothing for an empty canvas or empty text.
		if (halfW <= 0 || halfH <= 0 || TextUtils.isEmpty(mStr)) {
			return;
		}

		mPaintText.setColor(mColorBg);
		canvas.drawCircle(halfW, halfH, radius, mPaintText);

		// Grows or shrinks the size by 4 until the text's half-diagonal fits inside the radius at
		// this size but not at size+4. Example: radius 50 fits while (w/2)^2 + (h/2)^2 < 2500.
		while (true) {
			mPaintText.setTextSize(mTextSize + 4);
			mPaintText.getTextBounds(mStr, 0, mStr.length(), mTextBounds);
			final boolean rt = (Math.pow(radius, 2) > (int) (Math.pow(mTextBounds.width() / 2, 2) + Math.pow(mTextBounds.height() / 2, 2)));

			mPaintText.setTextSize(mTextSize);
			mPaintText.getTextBounds(mStr, 0, mStr.length(), mTextBounds);
			final boolean lt = (Math.pow(radius, 2) > (int) (Math.pow(mTextBounds.width() / 2, 2) + Math.pow(mTextBounds.height() / 2, 2)));

			if (rt == lt) {
				if (rt) {
					mTextSize = mTextSize + 4;
				} else {
					mTextSize = mTextSize - 4;
				}
			} else {
				break;
			}
		}

		// Further shrinks the text until its height is at most 55% of the diameter, for example 55
		// px when the radius is 50.
		while (true) {
			mPaintText.setTextSize(mTextSize);
			mPaintText.getTextBounds(mStr, 0, mStr.length(), mTextBounds);
			final boolean xl = ((double) radius * 2) * 0.55d < (double) (mTextBounds.height());
			if (xl) {
				mTextSize = mTextSize - 4;
			} else {
				break;
			}
		}
		mPaintText.setColor(mColorText);
		// Centres the text horizontally by its measured width; adding half the bounds height to
		// the centre line places the baseline so that the text sits roughly in the middle.
		canvas.drawText(mStr, halfW - mPaintText.measureText(mStr) / 2, halfH + mTextBounds.height() / 2, mPaintText);
	}

}
