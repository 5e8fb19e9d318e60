/*
 * Backs a list of stocks whose rows are built in code, each showing a name and code block, the
 * current price and the change rate in three equal-width columns. sortByIndex picks the sort key
 * from a column index and flips the direction when the same column is chosen again. SortByVal
 * reads the adapter's rankType and its own sortType on every comparison, so both must be set
 * before Collections.sort runs. sortNotifyData replaces the data and sorts it with whatever key
 * and direction were last set.
 */
package com.ixrelor.moneytree.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTStringFilter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScienceBoardListAdapter extends SimpleBaseAdapter<MarketStock> {
    /**
     * Sort key read by SortByVal; it starts on the change rate.
     */
    private RankType rankType = RankType.Tech_Zdf;
    protected SortByVal mSortByVal = new SortByVal();
    /**
     * Column of the last sortByIndex call; -1 means none yet, so the first call always counts as a
     * new column and sorts descending.
     */
    private int lastIndex = -1;

	public ScienceBoardListAdapter(Context context) {
		super(context);
	}

	@Override
	public View newItemView() {
		// Row height comes from AutoUtils.getPercentHeightSize(150), and the width fills the list.
		SortListViewItem mSortListViewItem = new SortListViewItem(context);
		mSortListViewItem.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(150)));
		return mSortListViewItem;
	}

	@Override
	public View getItemView(int position, View convertView) {
		MarketStock info = getItem(position);
		// The cast requires convertView to be a row created by newItemView.
		SortListViewItem mSortListViewItem = (SortListViewItem) convertView;
		mSortListViewItem.setContent(info);
		return convertView;
	}

    @Override
    public int getItemResource() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One stock row. init fills mTexts 0 to 3 with name, code, price and change rate, and
     * setContent writes into them in that order.
     */
    class SortListViewItem extends LinearLayout {
		private final int TEXT_NUM = 5;
		private TextView[] mTexts = new TextView[TEXT_NUM];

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
			init();
		}

		private void init() {
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams LayoutParams;

			AutoLinearLayout.LayoutParams mAutoLinearLayout;

			// Each top-level column uses width 0 with weight 1, so the three columns share the row
			// width equally.
			mAutoLinearLayout = getComLayoutParams();

			// 名称、代码模块
			LinearLayout mInnerLinearLayout = new LinearLayout(getContext());
			mInnerLinearLayout.setOrientation(VERTICAL);
			mInnerLinearLayout.setGravity(Gravity.CENTER);
			int padding = DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 10);
			mInnerLinearLayout.setPadding(0, 0, padding, 0);
			addView(mInnerLinearLayout, mAutoLinearLayout);

			LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// 名称
			LinearLayout mNameLayout = new LinearLayout(getContext());
			mNameLayout.setOrientation(HORIZONTAL);
			mNameLayout.setGravity(Gravity.CENTER);
			TextView st = new TextView(getContext());
			padding = DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 2);
			st.setPadding(padding, padding, padding, padding);
			st.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(20));
			st.setTextColor(HelperUtil.getResColor(R.color.white));
			// The badge text is fixed here, and setContent never changes it.
			st.setText("SH");
			LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LayoutParams.setMargins(0, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 4), 0);
			st.setBackgroundColor(0xFFFF7768);
			mNameLayout.addView(st, LayoutParams);

			LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mTexts[0] = new TextView(getContext());
			mTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[0].setTextColor(HelperUtil.getResColor(R.color.col_333333));
			mTexts[0].setPadding(0, 0, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 1));
			mNameLayout.addView(mTexts[0], LayoutParams);
			mInnerLinearLayout.addView(mNameLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// 代码
			mTexts[1] = new TextView(getContext());
			mTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(36));
			mTexts[1].setTextColor(HelperUtil.getResColor(R.color.col_666));
			mTexts[1].setGravity(Gravity.CENTER);
			mInnerLinearLayout.addView(mTexts[1], new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// 现价
			mAutoLinearLayout = getComLayoutParams();
			mTexts[2] = new TextView(getContext());
			mTexts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[2].setTextColor(HelperUtil.getResColor(R.color.chart_group_red));
			mTexts[2].setGravity(Gravity.CENTER);
			mAutoLinearLayout.setMargins(DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 15), 0, 0, 0);
			addView(mTexts[2], mAutoLinearLayout);

			// 涨跌幅
			mAutoLinearLayout = getComLayoutParams();
			mTexts[3] = new TextView(getContext());
			mTexts[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[3].setGravity(Gravity.CENTER);
			addView(mTexts[3], mAutoLinearLayout);
		}

		public void setContent(MarketStock stock) {
			// A failure during binding is swallowed and the change rate is cleared. Fields set before
			// the failure keep their new values; any others keep whatever the recycled row showed before.
			try {
				mTexts[0].setText(stock.getScodename());
				mTexts[1].setText(stock.getScode());
                mTexts[2].setText(String.valueOf(stock.getAtrade()));
                // The rate is divided by 100 before formatting, and the formatted text, not the
                // number, decides the colour below.
                String percentString = MTStringFilter.float2String(stock.getAtraderate().floatValue() / 100, 2, true, true);
				mTexts[3].setText(percentString);
				mTexts[3].setTextColor(stock.getStockColor());
				// A minus sign anywhere in the formatted rate picks theme_black1_4, and anything
				// else, zero included, picks chart_group_red; either choice replaces the colour
				// set from getStockColor just above.
				if (percentString.contains("-")) {
					mTexts[3].setTextColor(ContextHelper.getColorsId(R.color.theme_black1_4));
				} else{
					mTexts[3].setTextColor(ContextHelper.getColorsId(R.color.chart_group_red));
				}
            } catch (Exception e) {
				mTexts[3].setText("");
			}
		}
	}


    /**
     * Returns a new instance on every call, since each view needs its own params and some callers
     * add margins to them.
     */
    private AutoLinearLayout.LayoutParams getComLayoutParams() {
        AutoLinearLayout.LayoutParams mAutoLinearLayout = new AutoLinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        mAutoLinearLayout.weight = 1.0f;
        return mAutoLinearLayout;
    }

    // 标识是否倒叙
    public boolean getCurrentSortTypt(int index) {
        if (lastIndex != index) {
            return true;
        }
        return !mSortByVal.isSortType();
    }

    /**
     * Sets the direction directly; it neither sorts nor changes lastIndex.
     */
    public void setmSortByValType(boolean b) {
        mSortByVal.setSortType(b);
    }

    /**
     * A new column starts descending and a repeat of the same column toggles. Index 0 sorts by
     * price and 1 by change rate; any other index keeps the previous key but still updates
     * lastIndex and the direction. Example: from the start, sortByIndex(1) sorts by rate
     * descending, a second sortByIndex(1) sorts ascending, then sortByIndex(0) sorts by price
     * descending.
     */
    public void sortByIndex(int index) {
        if (lastIndex != index) {
            mSortByVal.setSortType(true);
        } else {
            mSortByVal.setSortType(!mSortByVal.isSortType());
        }
        lastIndex = index;
        switch (index) {
        case 0:
            rankType = RankType.Tech_Price;
            break;
        case 1:
            rankType = RankType.Tech_Zdf;
            break;
        }
        Collections.sort(data, mSortByVal);
        notifyDataSetChanged();
    }

    public void sortNotifyData(List<MarketStock> list) {
        data.clear();
        data.addAll(list);
        Collections.sort(data, mSortByVal);
        notifyDataSetChanged();
    }

    /**
     * sortType true sorts descending by swapping the arguments to Float.compare.
     */
    class SortByVal implements Comparator<MarketStock> {

        // true从大到小 false从小到大
        private boolean sortType = true;

        public boolean isSortType() {
            return sortType;
        }

        public void setSortType(boolean sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(MarketStock row1, MarketStock row2) {
            try {
                // Rate values are preset, so a rankType outside the two cases sorts by rate.
                float iVal1 = toSortValue(row1.getAtraderate());

                float iVal2 = toSortValue(row2.getAtraderate());

                switch (rankType) {
                case Tech_Zdf:
                    iVal1 = toSortValue(row1.getAtraderate());
                    iVal2 = toSortValue(row2.getAtraderate());
                    break;
                case Tech_Price:
                    iVal1 = toSortValue(row1.getAtrade());
                    iVal2 = toSortValue(row2.getAtrade());
                    break;
                }

                // Float.compare ranks NaN above every number, so stocks with a null value come
                // first when descending and last when ascending.
                if (sortType) {
                    return Float.compare(iVal2, iVal1);
                } else {
                    return Float.compare(iVal1, iVal2);
                }
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * A null value maps to NaN instead of failing on unboxing.
         */
        private float toSortValue(Float value) {
            return value == null ? Float.NaN : value;
        }
    }
}
