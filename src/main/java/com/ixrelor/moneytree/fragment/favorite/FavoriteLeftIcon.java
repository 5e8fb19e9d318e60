/*
 * Shows one of two overlapping icons in a relative layout: a message icon with a number badge in
 * the top-right corner, or the "mo" icon drawn on the same centered spot. showMsg switches to the
 * message state and sets the badge text, and showSimulation switches back. Neither state is stored
 * in a flag: isSimulation reads it from the visibility of the "mo" icon. Construction always ends
 * in the simulation state.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.NumberView;

public class FavoriteLeftIcon extends RelativeLayout {

	public FavoriteLeftIcon(Context context) {
		super(context);
		init();
	}

	public FavoriteLeftIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FavoriteLeftIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private ImageView mImageMsg = null;
	private ImageView mImageMo = null;
	private NumberView mNumber = null;
	/**
	 * Last count passed to showMsg and returned by getMsgNum; showSimulation leaves it unchanged.
	 */
	private int mMsgNum = 0;

	private void init() {
		LayoutParams iparams1 = new LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72));
		iparams1.addRule(CENTER_IN_PARENT, TRUE);
		mImageMsg = new ImageView(getContext());
		BitmapDrawable head =  MTBitmapUtil.get(getContext(),R.drawable.icon_msg);
		mImageMsg.setBackground(head);
		addView(mImageMsg, iparams1);

		LayoutParams iparams2 = new LayoutParams(MTMyActivity.GP(50), MTMyActivity.GP(50));
		iparams2.addRule(ALIGN_PARENT_RIGHT, TRUE);
		iparams2.addRule(ALIGN_PARENT_TOP, TRUE);
		mNumber = new NumberView(getContext());
		// The badge starts as "10" but is hidden by showSimulation at the end of init, so the text
		// is not seen until showMsg replaces it.
		mNumber.setStr(String.valueOf(10));
		addView(mNumber, iparams2);

		LayoutParams iparams3 = new LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72));
		iparams3.addRule(CENTER_IN_PARENT, TRUE);
		mImageMo = new ImageView(getContext());
		BitmapDrawable mo =  MTBitmapUtil.get(getContext(),R.drawable.icon_mo1);
		mImageMo.setBackground(mo);
		// Added last, so it draws above the message icon, which has the same size and centering;
		// which one is seen depends only on the visibility toggles below.
		addView(mImageMo, iparams3);

		showSimulation();
	}

	public void showMsg(int num) {
		mMsgNum = num;
		mImageMsg.setVisibility(VISIBLE);
		mNumber.setVisibility(VISIBLE);
		mImageMo.setVisibility(INVISIBLE);
		mNumber.setStr(String.valueOf(num));
	}

	public void showSimulation() {
		mImageMsg.setVisibility(INVISIBLE);
		mNumber.setVisibility(INVISIBLE);
		mImageMo.setVisibility(VISIBLE);
	}

	public boolean isSimulation() {
		// True only after construction or showSimulation; showMsg makes this false.
		return mImageMo.getVisibility() == VISIBLE;
	}
	
	public int getMsgNum() {
		return mMsgNum;
	}
}
