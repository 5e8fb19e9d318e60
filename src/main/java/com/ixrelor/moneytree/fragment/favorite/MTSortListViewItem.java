/*
 * Builds one row of the saved-stock list in code and fills it from a MarketStock. All constructors
 * end in init, which lays out four equal-weight columns: a vertical pair of name and code, the
 * previous close, the change rate, and a trend badge. setContent resets every text before writing
 * new values, so a reused row does not keep the previous stock's values.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

/**
 * 自选股列表中的一个item，具有一行四列
 */
public class MTSortListViewItem extends LinearLayout {
	/**
	 * Indices 0 to 4 hold name, code, previous close, rate and trend badge; init fills every slot.
	 */
	private TextView[] mTexts;
	/**
	 * Five views across four columns, because the name column stacks two texts.
	 */
	private final int TEXT_NUM = 5;

	public MTSortListViewItem(Context context) {
		this(context, null);
	}

	public MTSortListViewItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public MTSortListViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTexts = new TextView[TEXT_NUM];
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 布局--股票名称列
		AutoLinearLayout.LayoutParams nameLPs = getComLayoutParams();
		LinearLayout nameLayout = new LinearLayout(getContext());
		nameLayout.setOrientation(VERTICAL);
		nameLayout.setGravity(Gravity.CENTER);
		addView(nameLayout, nameLPs);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mTexts[0] = new TextView(getContext());
		mTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
		mTexts[0].setTextColor(HelperUtil.getResColor(R.color.col_333333));
		mTexts[0].setPadding(
				0,
				0,
				0,
				DensityUtil.dip2px(
						MTMoneyTreeApplication.getAppContext(), 1));
		mTexts[0].setGravity(Gravity.CENTER);
		nameLayout.addView(mTexts[0], mParams);

		mTexts[1] = new TextView(getContext());
		mTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(36));
		mTexts[1].setTextColor(HelperUtil.getResColor(R.color.col_666));
		mTexts[1].setGravity(Gravity.CENTER);
		nameLayout.addView(mTexts[1], mParams);
		AutoLinearLayout.LayoutParams mLParams = getComLayoutParams();
		mTexts[2] = new TextView(getContext());
		mTexts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
		mTexts[2].setTextColor(HelperUtil.getResColor(R.color.col_333333));
		mTexts[2].setGravity(Gravity.CENTER);
		addView(mTexts[2], mLParams);
		mLParams = getComLayoutParams();
		mTexts[3] = new TextView(getContext());
		mTexts[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
		mTexts[3].setGravity(Gravity.CENTER);
		addView(mTexts[3], mLParams);
		mLParams = getComLayoutParams();
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		addView(layout, mLParams);
	
		// Only index 4 is created here, sized through AutoUtils rather than by weight, so the
		// badge keeps a fixed size inside its column.
		for (int i = 4; i < mTexts.length; i++) {
			mLParams = new AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(85), AutoUtils.getPercentHeightSize(44));
			mTexts[i] = new TextView(getContext());
			mTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(32));
			mTexts[i].setGravity(Gravity.CENTER);
			layout.addView(mTexts[i], mLParams);
		}

	}

	/**
	 * Width 0 with weight 1 makes the columns share the row width equally, whatever their text.
	 */
	private AutoLinearLayout.LayoutParams getComLayoutParams() {
		AutoLinearLayout.LayoutParams mParams = new AutoLinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		mParams.weight = 1;
		return mParams;
	}

	public void setContent(MarketStock data) {
		// Texts are cleared first, so any exception that stops the update part way leaves later texts empty.
		for (TextView text : mTexts) {
			text.setText("");
		}
		// The badge background is removed along with the texts, so a row whose update fails shows
		// no leftover badge.
		mTexts[4].setBackground(null);
		try {
			mTexts[0].setText(data.getScodename());
			mTexts[1].setText(data.getScode());
			mTexts[2].setText(String.valueOf(data.getYclose()));
			// The rate is divided by 100 before formatting to two decimals, e.g. 250 becomes 2.5.
			String temp = MTStringFilter.float2String(
					data.getAtraderate().floatValue() / 100, 2, true, true);
			mTexts[3].setText(temp);
			mTexts[3].setTextColor(data.getStockColor());
			// The colour from getStockColor is replaced straight away: text containing "-" gets
			// theme_black1_4, anything else, zero included, gets chart_group_red.
			if (temp.contains("-")) {
				mTexts[3].setTextColor(ContextHelper.getColorsId(R.color.theme_black1_4));
			} else {
				mTexts[3].setTextColor(ContextHelper
						.getColorsId(R.color.chart_group_red));
			}
			// The badge shape takes tendency colour 1 and colour 0 with 1.6 dp and 0.7 dp sizes;
			// colour 0 is also the badge text colour.
			mTexts[4].setBackground(SelectorUtil.getShape(
					data.getTendencyColors()[1],
					DensityUtil.dip2px(
							MTMoneyTreeApplication.getAppContext(), 1.6f),
					DensityUtil.dip2px(
							MTMoneyTreeApplication.getAppContext(), 0.7f),data.getTendencyColors()[0]));
			mTexts[4].setTextColor(data.getTendencyColors()[0]);
			mTexts[4].setText(data.getTendencyState());

		} catch (Exception e) {
			Log.w("MTSortListViewItem", "setContent failed", e);
		}
	}
}
