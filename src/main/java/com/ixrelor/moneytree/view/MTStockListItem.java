/*
 * Builds one stock list row in code: a padded box with the intraday line chart on the left, a
 * column with the name above the code, and a price area filling the rest of the width. The base
 * class constructor calls init, so every view the base class's setData and showAlarm methods use
 * exists before a caller can reach the row. Sizes come from AutoUtils percent helpers and
 * MTMyActivity.GP, so the row scales with the screen rather than using fixed pixels.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.view.skin.SkinTextView;

public class MTStockListItem extends MTStockListItemBase {
	public MTStockListItem(Context context) {
		super(context);
	}
	public MTStockListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MTStockListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void init() {
		SkinManager.getInstance().injectSkin(this);
		setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// The chart gets its own container because the base class's setData colours mChart's
		// parent; that parent is this padded box, so the per-item colour fills the area around the
		// chart.
		LinearLayout container = new LinearLayout(getContext());
		container.setPadding(AutoUtils.getPercentWidthSize(35),
							AutoUtils.getPercentHeightSize(30),
							AutoUtils.getPercentWidthSize(35),
							AutoUtils.getPercentHeightSize(30));
		this.addView(container,
				new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(360), LayoutParams.MATCH_PARENT));
		mChart = new ChartLineView(getContext());
		LinearLayout.LayoutParams pChart = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		pChart.leftMargin = AutoUtils.getPercentHeightSize(15);
		container.addView(mChart,pChart);
		
		LinearLayout nameList = new LinearLayout(getContext());
		nameList.setOrientation(LinearLayout.VERTICAL);
		nameList.setGravity(Gravity.CENTER);
		{
			mTextName = new SkinTextView(getContext());
			mTextName.setGravity(Gravity.CENTER); 
			MTViewTools.setTextPx(mTextName, 48);
			nameList.addView(mTextName);
			
			mTextCode = new TextView(getContext());
			mTextCode.setGravity(Gravity.CENTER);
			mTextCode.setTextColor(ContextHelper.getColorsId(R.color.a1a1111s));
			MTViewTools.setTextPx(mTextCode, 42);
			nameList.addView(mTextCode);
		}
		this.addView(nameList, new LayoutParams(AutoUtils.getPercentWidthSize(280),LayoutParams.WRAP_CONTENT));
		
		RelativeLayout priceGroup = new RelativeLayout(getContext());
		priceGroup.setPadding(0, 0, MTMyActivity.GP(18), 0);
		// Width 0 with weight 1 lets the price group take whatever horizontal space is left after
		// the fixed-width chart box and name column.
		LayoutParams priceGroupParams = new LayoutParams(0,LayoutParams.MATCH_PARENT);
		priceGroupParams.weight = 1;
		priceGroup.setLayoutParams(priceGroupParams);
		{
			// The alert icon is pinned top right, while the change text is right aligned but
			// vertically centered, so both share the right edge without any rule on each other.
			mImgAlarm = new ImageView(getContext());
			mImgAlarm.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_favorite_alert));
			RelativeLayout.LayoutParams paramsAlarm = new RelativeLayout.LayoutParams(MTMyActivity.GP(34), MTMyActivity.GP(34));
			paramsAlarm.topMargin = MTMyActivity.GP(10);
			paramsAlarm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			priceGroup.addView(mImgAlarm,paramsAlarm);
			
			RelativeLayout.LayoutParams paramsPrice = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mTextPrice = new SkinTextView(getContext());
			paramsPrice.addRule(RelativeLayout.CENTER_VERTICAL);
			mTextPrice.setLayoutParams(paramsPrice);
			MTViewTools.setTextPx(mTextPrice, 54);
			// Price and change start as "--", the same text setData writes when the open value is
			// negative, so a row with no data bound yet looks like one that did not trade.
			mTextPrice.setText("--");
			priceGroup.addView(mTextPrice);
			
			RelativeLayout.LayoutParams paramsChange = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mTextChange = new TextView(getContext());
			paramsChange.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramsChange.addRule(RelativeLayout.CENTER_VERTICAL);
			mTextChange.setLayoutParams(paramsChange);
			MTViewTools.setTextPx(mTextChange, 42);
			mTextChange.setText("--");
			priceGroup.addView(mTextChange);
		}
		this.addView(priceGroup);
	}
}
