/*
 * Shrinks the font of a single-line TextView until its text, measured with every digit replaced by
 * 8, fits inside the view. The starting size is captured once at construction; each layout pass
 * after a text change or a bounds change resets to it and steps down one pixel at a time.
 * setLayoutParams forces one line and full width so the bounds are compared against a stable area,
 * and onTextChanged marks the text dirty and requests a layout so the next onLayout refits.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 如果文字大小与 mTextView等宽 则 重绘调整文字大小 将文字大小缩小至文字绘制大小与view相等
 * 
 * 
 * */
public class MTNumTextView extends TextView {
	private TextPaint mPaint;
	private String mNumText;
	private Rect mRect;

	/**
	 * Negative values mean not yet set: MAX_TEXT_SIZE is filled in init, while VIEW_W and VIEW_H
	 * are filled on the first layout with non-empty text and then kept.
	 */
	private float MAX_TEXT_SIZE = -1000.0F;
	private int VIEW_W = -1000, VIEW_H = -1000;
	/** 用来标记TextView的文字是否改变 */
	private boolean mIsTextChanged = false;

	public MTNumTextView(Context context) {
		super(context);
		init();
	}

	public MTNumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MTNumTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The TextView constructor has already applied any size from attributes, so that size
		// becomes the upper bound.
		if (MAX_TEXT_SIZE < 0) {
			MAX_TEXT_SIZE = this.getTextSize();
		}
		mRect = new Rect();
	}

	/**
	 * 设置布局属性
	 * 
	 * */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// 由于数字自动换行，测量文字大小和View的大小不准确，因此禁用自动换行功能
		this.setSingleLine();
		// 将宽度修改为match_parent
		if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Only WRAP_CONTENT is replaced; a fixed width or MATCH_PARENT is left as given.
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		// 重新设置
		super.setLayoutParams(params);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skips refitting when neither the text nor the bounds changed, so other relayouts keep
		// the current size.
		if (!mIsTextChanged && !changed) {
			return;
		}
		// 首先设置默认的文字大小MAX_TEXT_SIZE
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);
		mIsTextChanged = false;
		// textview 为空的时候不设置文字大小
		mNumText = this.getText().toString();
		// Empty text keeps MAX_TEXT_SIZE and leaves VIEW_W and VIEW_H unset.
		if (mNumText == null || mNumText.equals("")) {
			return;
		}
		// ----------------------------------------开始处理文字大小，首先获得画笔
		mPaint = this.getPaint();
		// This is the view's own paint, so whatever size is left on it after the loop is the size
		// the text is drawn with.
		mPaint.setTextSize(MAX_TEXT_SIZE);
		// 将数值转换为8，只是进行大小判断，非显示文字
		mNumText = mNumText.replaceAll("\\d", "8");
		// 获得文字实际的大小
		mPaint.getTextBounds(mNumText, 0, mNumText.length(), mRect);
		// 获得TextView显示区域的宽度－padding
		if (VIEW_W < 0)
			VIEW_W = this.getWidth() - mRect.left * 2;
		// 获得TextView显示区域的高度-padding
		if (VIEW_H < 0)
			VIEW_H = this.getHeight() - mRect.bottom * 2;
		// 数值绘制真实的大小
		float textW = mRect.width();
		float textH = mRect.height();
		// 数字的宽等于最大的宽，进行调整
		if (textW >= VIEW_W || textH >= VIEW_H) {
			// 文字尺寸递进变量
			int textSize = (int) MAX_TEXT_SIZE;
			// 文字大小超出控件尺寸，则将数字缩小至控件大小
			while ((textW >= VIEW_W || textH >= VIEW_H) && textSize > 6) {

				// Each pass measures at textSize and only then decrements, so at exit the paint
				// holds the first size that fit. Example: max 40 px, view width 200, text 220 wide
				// at 40 and 198 at 36; passes measure 40, 39, 38, 37, 36 and stop with the paint
				// at 36. The loop also stops once textSize reaches 6, even if the text still
				// overflows.
				mPaint.setTextSize(textSize);
				mPaint.getTextBounds(mNumText, 0, mNumText.length(), mRect);
				textW = mRect.width();
				textH = mRect.height();
				// 缩小
				textSize--;
			}
		}
		this.invalidate();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		mIsTextChanged = true;
		// requestLayout forces a new layout pass even when the bounds stay the same, so onLayout
		// sees mIsTextChanged and refits.
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
