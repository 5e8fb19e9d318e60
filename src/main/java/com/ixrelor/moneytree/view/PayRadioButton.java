/*
 * Builds a 50 dp horizontal row in code: a fixed 40 dp icon cell, a body with two text lines and a
 * choice cell with a 30 dp image. The sub-views are public fields, and callers fill them with
 * images and text. With a weight sum of 8, the space left after the icon cell is split 6:2 between
 * the body and the choice cell. For 320 px left over, that gives 240 and 80. setBodyMargin and
 * setImgTypeSize adjust the layout after construction.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.util.DensityUtil;

/**
 * 支付系统继承画的
 * 
 */
public class PayRadioButton extends LinearLayout {

	/**
	 * Payment type icon, centred inside its own 40 dp wide cell.
	 */
	public ImageView mImgType;// 图标
	public ImageView mImgChoice;
	/**
	 * Small image shown to the right of mPayName on the first line.
	 */
	public ImageView mImgLable;// 钱 币，福利币
	private LinearLayout body;
	public TextView mPayName;
	public TextView mPayInfo;
	/**
	 * Kept so that setImgTypeSize can convert dp to pixels after construction.
	 */
	private Context mContext;
	/**
	 * Kept so that setBodyMargin can change only the left margin.
	 */
	private android.widget.LinearLayout.LayoutParams bodyP;

	public PayRadioButton(Context context) {
		super(context);
		init(context);
	}

	public PayRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi") public PayRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		this.mContext = context;

		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
		setWeightSum(8);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);

		mImgType = new ImageView(context);
		LinearLayout.LayoutParams imgPs = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 33));
		// These margins are raw pixels, whereas the icon size is converted from dp.
		imgPs.setMargins(15, 2, 15, 2);
		mImgType.setLayoutParams(imgPs);

		LinearLayout mImgTypeBody = new LinearLayout(context);
		LinearLayout.LayoutParams imgTypeBodyParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), LayoutParams.MATCH_PARENT);
		mImgTypeBody.setGravity(Gravity.CENTER);
		mImgTypeBody.setLayoutParams(imgTypeBodyParams);
		mImgTypeBody.addView(mImgType);

		addView(mImgTypeBody);

		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 6 lets the layout size the body from the leftover width.
		bodyP = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50), 6);
		bodyP.setMargins(0, 2, 0, 2);
		body.setLayoutParams(bodyP);
		body.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// First body line, holding the name and the label image.
		LinearLayout b1 = new LinearLayout(context);
		b1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		b1.setOrientation(LinearLayout.HORIZONTAL);
		b1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Second body line, holding only mPayInfo.
		LinearLayout b2 = new LinearLayout(context);
		b2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		b2.setOrientation(LinearLayout.HORIZONTAL);
		b2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		mPayName = new TextView(context);
		LinearLayout.LayoutParams payNameLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPayName.setLayoutParams(payNameLp);
		mPayName.setGravity(Gravity.LEFT);
		b1.addView(mPayName);

		mImgLable = new ImageView(context);
		LinearLayout.LayoutParams payLabelParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 25));
		payLabelParams.setMargins(50, 2, 0, 2);
		mImgLable.setLayoutParams(payLabelParams);
		b1.addView(mImgLable);

		mPayInfo = new TextView(context);
		LinearLayout.LayoutParams payInfoLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPayInfo.setLayoutParams(payInfoLp);
		mPayInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		b2.addView(mPayInfo);

		body.addView(b1);
		body.addView(b2);

		addView(body);
		// -----------------------
		LinearLayout mChoiceBody = new LinearLayout(context);
		// Weight 2 takes the last quarter of the leftover width; the image is right-aligned with a
		// 20 dp right margin.
		LinearLayout.LayoutParams choiceBodyP = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50), 2);
		mChoiceBody.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mChoiceBody.setLayoutParams(choiceBodyP);
		addView(mChoiceBody);

		mImgChoice = new ImageView(context);
		LinearLayout.LayoutParams imgChoiceP = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
		imgChoiceP.setMargins(0, 0, DensityUtil.dip2px(context, 20), 0);
		mImgChoice.setLayoutParams(imgChoiceP);
		mChoiceBody.addView(mImgChoice);
	}

	/**
	 * 设置body 的margin
	 * 
	 * @param left
	 */
	public void setBodyMargin(int left) {
		// Top and bottom stay at 2 px; setting the params again makes the layout pick up the new
		// margin.
		bodyP.setMargins(left, 2, 0, 2);
		body.setLayoutParams(bodyP);
	}

	/**
	 * 设置图片的 w h
	 */
	public void setImgTypeSize(int w, int h) {
		// w and h are in dp; the icon gets the same 15/2 px margins that init uses.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, w), DensityUtil.dip2px(mContext, h));
		imgParams.setMargins(15, 2, 15, 2);
		mImgType.setLayoutParams(imgParams);
	}
}
