/*
 * Binds MarketStock rows for the stock list inside a block. Each row has five equally weighted
 * columns: name stacked above code, latest price, change rate, sdl and a tendency badge. The six
 * text views are built once per row in init and refilled by setContent whenever a row is reused
 * through convertView. Sorting comes from SortListBaseAdapter.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import java.util.List;

public class SortListAdapter1 extends SortListBaseAdapter<MarketStock> {

	SortListAdapter1(List<MarketStock> list, Context context) {
		super(list, context);
	}

	@Override
	public int getCount() {

		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortListViewItem item = null;
		if (convertView == null) {
			item = new SortListViewItem(mContext);
			// New rows are 180 units tall, scaled by AutoUtils.
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(180)));
		} else {
			item = (SortListViewItem) convertView;
		}
		item.setContent(mList.get(position));
		
		return item;
	}
	
	class SortListViewItem extends LinearLayout {

		/**
		 * Six text views fill five columns, because the first column stacks two of them.
		 */
		private final int TEXT_NUM = 6;
		private TextView[] mTexts;
		
		public SortListViewItem(Context context) {
			this(context, null);
		}

		public SortListViewItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		@SuppressLint("NewApi")
		public SortListViewItem(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			mTexts = new TextView[TEXT_NUM];
			init();
		}
		
		private void init() {
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER);

			// 名称
			AutoLinearLayout.LayoutParams lp = getComLayoutParams();
			// A vertical inner layout lets the name and code share the first weighted column.
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(VERTICAL);
			ll.setGravity(Gravity.CENTER);
			addView(ll, lp);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mTexts[0] = new TextView(getContext());
			mTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[0].setTextColor(HelperUtil.getResColor(R.color.col_333333));
			// A 1dp bottom padding separates the name from the code below it.
			mTexts[0].setPadding(0, 0, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 1));
			mTexts[0].setGravity(Gravity.CENTER);
			ll.addView(mTexts[0], lp2);
			mTexts[1] = new TextView(getContext());
			mTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(36));
			mTexts[1].setTextColor(HelperUtil.getResColor(R.color.col_666));
			mTexts[1].setGravity(Gravity.CENTER);
			ll.addView(mTexts[1], lp2);
			
			// 现价
			lp = getComLayoutParams();
			mTexts[2] = new TextView(getContext());
			mTexts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[2].setTextColor(HelperUtil.getResColor(R.color.col_333333));
			mTexts[2].setGravity(Gravity.CENTER);
			addView(mTexts[2], lp);
			
			// 涨跌幅
			lp = getComLayoutParams();
			mTexts[3] = new TextView(getContext());
			mTexts[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[3].setGravity(Gravity.CENTER);
			addView(mTexts[3], lp);

			// 筹码
			lp = getComLayoutParams();
			mTexts[4] = new TextView(getContext());
			mTexts[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[4].setGravity(Gravity.CENTER);
			addView(mTexts[4], lp);
			
			// 趋势
			lp = getComLayoutParams();
			ll = new LinearLayout(getContext());
			ll.setGravity(Gravity.CENTER);
			addView(ll, lp);
			// The badge has a fixed size of 85 by 44 units, scaled by AutoUtils, and is centered
			// in its column.
			AutoLinearLayout.LayoutParams lp3 = new AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(85), 
					AutoUtils.getPercentHeightSize(44));
			mTexts[5] = new TextView(getContext());
			mTexts[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(32));
			mTexts[5].setGravity(Gravity.CENTER);
			ll.addView(mTexts[5], lp3);
		}

		public void setContent(MarketStock content) {
			// An exception stops the bind at that field. The views after it stay blank, as every
			// field is cleared before the bind.
			for (TextView tv : mTexts) {
				tv.setText("");
			}
			// A reused row may still carry the previous stock's badge, so the badge background is
			// cleared before binding.
			mTexts[5].setBackground(null);
			try {
				mTexts[0].setText(content.getScodename());
				mTexts[1].setText(content.getScode());
				// The price is formatted to two decimals with the default locale; for example,
				// 12.3456 becomes "12.35".
				mTexts[2].setText(String.format("%.2f", content.getAtrade()));
				mTexts[3].setText(content.getAtraderateSpe());
				// Both the rate and sdl cells take the stock's own color from getStockColor, not
				// the sign of each value.
				mTexts[3].setTextColor(content.getStockColor());
				mTexts[4].setTextColor(content.getStockColor());
				mTexts[4].setText(NumberUtil.signFloat2String(content.getSdl(), 2));
				// The badge shape is built from tendency color 1 and color 0 with dp-based sizes
				// of 1.6 and 0.7. Color 0 also colors the badge text.
				mTexts[5].setBackground(SelectorUtil.getShape(content.getTendencyColors()[1], 
						DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 1.6f), 
						DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 0.7f), content.getTendencyColors()[0]));
				mTexts[5].setTextColor(content.getTendencyColors()[0]);
				mTexts[5].setText(content.getTendencyState());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Width 0 and weight 1 give all five columns an equal share of the row.
	 */
	private AutoLinearLayout.LayoutParams getComLayoutParams() {
		AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(
				0, AutoLinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;

		return lp;
	}
}
