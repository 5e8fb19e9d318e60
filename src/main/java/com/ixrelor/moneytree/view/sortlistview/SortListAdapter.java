/*
 * Binds StockBlock rows for the sortable block list. Each row is a horizontal skinned layout with
 * four equally weighted text cells: block name, change rate, sdl value and the name of the block's
 * first stock. Rows are reused through convertView, and sorting is inherited from
 * SortListBaseAdapter.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.view.skin.SkinLinearWhiteView;
import com.ixrelor.moneytree.view.skin.SkinTextView;

import java.util.List;

public class SortListAdapter extends SortListBaseAdapter<StockBlock> {

	/**
	 * Holds the same context the base class stores; getView builds new rows from it.
	 */
	private Context mContext;
	
	public SortListAdapter(List<StockBlock> mList, Context mContext) {
		super(mList, mContext);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {

		// mList must be non-null whenever the list view asks for the count.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows are not served through getItem; callers read them from getmList, as the activity's
		// click handler does.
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
			// The height of 160 is scaled by AutoUtils.
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(160)));
		} else {
			// The cast holds because every row this adapter creates is a SortListViewItem.
			item = (SortListViewItem) convertView;
		}
		item.setContent(mList.get(position));
		
		return item;
	}
	
	class SortListViewItem extends SkinLinearWhiteView {

		/**
		 * Four cells, one for each view created in init.
		 */
		private final int TEXT_NUM = 4;
		private TextView[] mTexts;
		
		public SortListViewItem(Context context) {
			this(context, null);
		}

		public SortListViewItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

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
			mTexts[0] = new SkinTextView(getContext());
			// Text sizes are set in raw pixels, using the value returned by MTMyActivity.GP.
			mTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[0].setGravity(Gravity.CENTER);
			addView(mTexts[0], lp);
			
			// 涨跌幅
			lp = getComLayoutParams();
			mTexts[1] = new TextView(getContext());
			mTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[1].setTextColor(Color.WHITE);
			mTexts[1].setGravity(Gravity.CENTER);
			addView(mTexts[1], lp);
			
			// 筹码
			lp = getComLayoutParams();
			mTexts[2] = new TextView(getContext());
			mTexts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[2].setTextColor(Color.BLACK);
			mTexts[2].setGravity(Gravity.CENTER);
			addView(mTexts[2], lp);
			
			// 领涨股
			lp = getComLayoutParams();
			mTexts[3] = new SkinTextView(getContext());
			mTexts[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
			mTexts[3].setGravity(Gravity.CENTER);
			addView(mTexts[3], lp);
		}

		public void setContent(StockBlock content) {
			mTexts[0].setText(content.getBname());
			mTexts[1].setText(content.getAtraderateSpe());
			// A zero or positive rate is shown in red and a negative one in deep_green_sal2; for
			// example, -0.5 is green and 0 is red.
			mTexts[1].setTextColor(content.getAtraderate() >= 0 ? Color.RED : getResources().getColor(R.color.deep_green_sal2));
			float sdl = content.getSdl();
			// sdl is formatted with two decimals by NumberUtil.signFloat2String and colored by its
			// own sign, following the same red/green rule.
			mTexts[2].setText(NumberUtil.signFloat2String(sdl, 2));
			mTexts[2].setTextColor(sdl >= 0 ? Color.RED : getResources().getColor(R.color.deep_green_sal2));
			// "----" is shown when the block has no stocks. Otherwise the first entry is cast to
			// MarketStock and its scodename is shown.
			if (content.getBlock_stocks() == null || content.getBlock_stocks().size() <= 0) {
				mTexts[3].setText("----");	
			} else {
				mTexts[3].setText(((MarketStock) content.getBlock_stocks().get(0)).getScodename());
			}
		}
	}

	/**
	 * A width of 0 with weight 1 on every cell divides the row width equally among the cells.
	 */
	private AutoLinearLayout.LayoutParams getComLayoutParams() {
		AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(
				0, AutoLinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;

		return lp;
	}
}
