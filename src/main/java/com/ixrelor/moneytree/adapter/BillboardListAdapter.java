/*
 * Fills a ranking board list whose rows are built in code as SortListViewItem views. Each row
 * shows name over code, price, the value for the current RankType coloured by sign, and a tendency
 * badge. SortByVal orders the data in place by that same value, descending while sortType is true
 * (the default), and the sort methods then refresh the list. setmType must be called before
 * binding or sorting; without it compare returns 0, and setContent blanks the value and badge
 * cells.
 */
package com.ixrelor.moneytree.adapter;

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
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BillboardListAdapter extends SimpleBaseAdapter<MarketStock> {

	private RankType mType;
	protected SortByVal mSortByVal = new SortByVal();

	public BillboardListAdapter(Context context, List<MarketStock> list) {
		super(context, list);
	}

	public void setmType(RankType mType) {
		this.mType = mType;
	}

	@Override
	public View newItemView() {
		SortListViewItem sortListViewItem = new SortListViewItem(context);
		// Rows fill the list width and take a height scaled by AutoUtils from 150.
		sortListViewItem.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(150)));
		return sortListViewItem;
	}

	@Override
	public View getItemView(int position, View convertView) {
		MarketStock item = getItem(position);
		// Relies on every row having come from newItemView.
		SortListViewItem sortListViewItem = (SortListViewItem) convertView;
		sortListViewItem.setContent(item);
		return convertView;
	}

	/**
	 * Width 0 with weight 1 gives the four top-level children of a row an equal share, so each
	 * column takes a quarter of the width.
	 */
	private com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams getComLayoutParams() {
		com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams ll = new com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT);
		ll.weight = 1;
		return ll;
	}

	class SortByVal implements Comparator<MarketStock> {

		/**
		 * True sorts descending: for values 3.2 and 5.1, compare returns Float.compare(5.1, 3.2) >
		 * 0, so 5.1 comes first.
		 */
		private boolean sortType = true;

		public boolean isSortType() {
			return sortType;
		}

		public void setSortType(boolean sortType) {
			this.sortType = sortType;
		}

		@Override
		public int compare(MarketStock o1, MarketStock o2) {
			try {
				float val = 0f, val2 = 0f;
				switch (mType) {
				case ZF_Rank:
					val = o1.getAtraderate();
					val2 = o2.getAtraderate();
					break;
				case HSL_Rank:
					val = o1.getVoltradablearate();
					val2 = o2.getVoltradablearate();
					break;
				case SWING_Rank:
					val = o1.getAmplitude();
					val2 = o2.getAmplitude();
					break;
				}
				if (sortType) {
					return Float.compare(val2, val);
				} else {
					return Float.compare(val, val2);
				}
			} catch (Exception e) {
				return 0;
			}
		}
	}
	
	public boolean getCurrentSortTypt(){
		return mSortByVal.isSortType();
	}
	/**
	 * Only records the direction; the order changes on the next sortNotifyData or sortByIndex
	 * call.
	 */
	public void setmSortByValType(boolean sorttype){
		mSortByVal.setSortType(sorttype);
	}
	/**
	 * Sorts the shared data list in place, then notifies so rows rebind in the new order.
	 */
	public void sortByIndex(boolean is){
		mSortByVal.setSortType(is);
		Collections.sort(data, mSortByVal);
		notifyDataSetChanged();
	}
	
	public void sortNotifyData(){
		Collections.sort(data, mSortByVal);
		notifyDataSetChanged();
	}

	class SortListViewItem extends LinearLayout {

		private final int TEXT_NUM = 5;

		private TextView[] mTexts = new TextView[TEXT_NUM];

		@SuppressLint("NewApi")
		public SortListViewItem(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public SortListViewItem(Context context) {
			this(context, null);
		}

		public SortListViewItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		/**
		 * Builds four equal columns: a vertical block with name over code, the price, the rank
		 * value, and a container centering the fixed-size badge.
		 */
		private void init() {
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams ll;
			ll = getComLayoutParams();

			LinearLayout sortItem = new LinearLayout(getContext());
			sortItem.setOrientation(LinearLayout.VERTICAL);
			sortItem.setGravity(Gravity.CENTER);
			addView(sortItem, ll);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			mTexts[0] = new TextView(getContext());
			mTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[0].setTextColor(HelperUtil.getResColor(R.color.col_333333));
			// A 1dp bottom padding separates the name from the code below it.
			mTexts[0].setPadding(0, 0, 0, DensityUtil.dip2px(
					MTMoneyTreeApplication.getAppContext(), 1));
			mTexts[0].setGravity(Gravity.CENTER);
			sortItem.addView(mTexts[0], llp);

			mTexts[1] = new TextView(getContext());
			mTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(36));
			mTexts[1].setTextColor(HelperUtil.getResColor(R.color.col_666));
			mTexts[1].setGravity(Gravity.CENTER);
			sortItem.addView(mTexts[1], llp);

			ll = getComLayoutParams();

			mTexts[2] = new TextView(getContext());
			mTexts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[2].setTextColor(HelperUtil.getResColor(R.color.col_333333));
			mTexts[2].setGravity(Gravity.CENTER);
			addView(mTexts[2], ll);

			ll = getComLayoutParams();

			mTexts[3] = new TextView(getContext());
			mTexts[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[3].setGravity(Gravity.CENTER);
			addView(mTexts[3], ll);

			com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams layoutParams = getComLayoutParams();
			LinearLayout llt = new LinearLayout(getContext());
			llt.setGravity(Gravity.CENTER);
			addView(llt, layoutParams);

			// The badge gets a fixed width and height scaled by AutoUtils from 85 and 44, so its
			// size does not follow the length of its text.
			com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams tendlayout = new com.ixrelor.moneytree.autolayout.AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(85),
					AutoUtils.getPercentHeightSize(44));
			mTexts[4] = new TextView(getContext());
			mTexts[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(32));
			mTexts[4].setGravity(Gravity.CENTER);
			llt.addView(mTexts[4], tendlayout);
		}

		public void setContent(MarketStock timeBillboardMarketRank) {
			try {
				mTexts[0].setText(timeBillboardMarketRank.getScodename());
				mTexts[1].setText(timeBillboardMarketRank.getScode());
				mTexts[2].setText(String.valueOf(timeBillboardMarketRank
						.getYclose()));
				String per100 = null;
				// Uses the same division by 100 and two-decimal formatting as BangMoreListAdapter.
				// A RankType outside these cases leaves per100 null, so contains below throws and
				// the catch blanks the value and badge.
				switch (mType) {
				case ZF_Rank:
					per100 = MTStringFilter.float2String(timeBillboardMarketRank.getAtraderate()/100f, 2, true, true);
					break;
				case HSL_Rank:
					per100 = MTStringFilter.float2String(timeBillboardMarketRank.getVoltradablearate()/100f, 2,false, true);
					break;
				case SWING_Rank:
					per100 = MTStringFilter.float2String(timeBillboardMarketRank.getAmplitude()/100f, 2, false, true);
					break;
				}
				mTexts[3].setText(per100);
				mTexts[3].setTextColor(timeBillboardMarketRank.getStockColor());
				// The colour depends on whether the formatted text has a minus sign, e.g. "-1.20"
				// uses theme_black1_4 and "1.20" uses chart_group_red, replacing the colour set
				// just above.
				if(per100.contains("-")){
					mTexts[3].setTextColor(ContextHelper.getColorsId(R.color.theme_black1_4));
				}else{
					mTexts[3].setTextColor(ContextHelper.getColorsId(R.color.chart_group_red));
				}
				// The badge background is a shape from getTendencyColors() entries 1 and 0 with
				// 1.6dp and 0.7dp sizes, and entry 0 also colours the text.
				mTexts[4].setBackground(SelectorUtil.getShape(timeBillboardMarketRank.getTendencyColors()[1], DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 1.6f),
						DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 0.7f), timeBillboardMarketRank.getTendencyColors()[0]));
				mTexts[4].setTextColor(timeBillboardMarketRank.getTendencyColors()[0]);
				mTexts[4].setText(timeBillboardMarketRank.getTendencyState());
			} catch (Exception e) {
				mTexts[3].setText("");
				mTexts[4].setText("");
			}

		}

	}

	@Override
	public int getItemResource() {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
