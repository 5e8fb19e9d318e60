/*
 * Single-line text view that shrinks its font until the text's measured bounds fit inside the
 * view. The size the view starts with is kept as the maximum. Each text change flags a refit and
 * requests layout, and onLayout then resets to the maximum and lowers the size one pixel at a
 * time.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

public class MTTotalTextView extends AppCompatTextView {
	/**
	 * Negative values mean not yet set: the maximum size is read once in init, and the fit area is
	 * measured once on the first non-empty layout and then kept.
	 */
	private float MAX_TEXT_SIZE = -1000;
	private int VIEW_W = -1000;
	private int VIEW_H = -1000;

	private TextPaint mPaint;
	private Rect mRect;
	private boolean mIsTextChanged = false;
	
	public MTTotalTextView(Context context) {
		super(context);
		init();
	}
	
	public MTTotalTextView(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}
	public MTTotalTextView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs,defStyleAttr);
		init();
	}
	private void init(){
		this.setIncludeFontPadding(false);
		if(MAX_TEXT_SIZE < 0){
			MAX_TEXT_SIZE = getTextSize();
		}
		mRect = new Rect();
	}
	
	/**
	 * Forces a single line and turns a wrap_content width into match_parent, so the width comes
	 * from the parent rather than from the text.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		this.setSingleLine();
		if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT){
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		super.setLayoutParams(params);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skips the refit when neither the text nor the bounds changed.
		if(!mIsTextChanged && !changed){
			return;
		}
		// Starts from the maximum each time, so text that got shorter can grow back.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);
		mIsTextChanged = false;
        String content = getText().toString();
        if (content == null || content.equals("")) {
            return;
        }

        mPaint = getPaint();
        mPaint.setTextSize(MAX_TEXT_SIZE);
        mPaint.getTextBounds(content, 0, content.length(), mRect);

        if (VIEW_W < 0) {
            // Fit area is the view size minus twice the bounds' left and bottom offsets.
            VIEW_W = this.getWidth() - mRect.left * 2;
        }
        if (VIEW_H < 0) {
            VIEW_H = this.getHeight() - mRect.bottom * 2;
        }

       
        // 文字超出可用区域时逐步缩小字号
        float curTextSize = MAX_TEXT_SIZE;
        float curTextWidth = mRect.width();
        float curTextHeight = mRect.height();
        int textSize = (int)curTextSize;
        // Each pass applies textSize and then lowers it, so starting from 40 the sizes tried are
        // 40, 39 and so on, and the smallest size ever set is 7. The size is set on the paint from
        // getPaint, not through setTextSize.
        while ((curTextWidth >= VIEW_W || curTextHeight >= VIEW_H) && textSize > 6) {
            curTextSize = textSize;
            mPaint.setTextSize(curTextSize);
            mPaint.getTextBounds(content, 0, content.length(), mRect);
            curTextWidth = mRect.width();
            curTextHeight = mRect.height();
            textSize--;
        }
        
        invalidate();
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Flags the change so the next onLayout refits even if the bounds are unchanged.
		mIsTextChanged = true;
		requestLayout();
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
