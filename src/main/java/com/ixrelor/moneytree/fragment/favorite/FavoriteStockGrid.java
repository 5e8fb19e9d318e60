/*
 * Lists a flat list of stock entries as rows of NUM_COLUMN tiles in a ListView. Each row is a
 * LinearLayout of equal-weight tiles. The last data entry is drawn as the "add" tile, and cells
 * past the end are hidden. init must run before rows are built because it supplies tile height and
 * margin, and setData attaches the adapter the first time. A scroll listener converts visible rows
 * to item index ranges and reports them to IVisibleChanged.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.StockListItemData;

import java.util.List;

public class FavoriteStockGrid extends ListView {
	private List<StockListItemData> mData = null;
	private int mItemMargin;
	private int mItemHeight;
	private View.OnClickListener mOnClickListener = null;
	private FavoriteLayuout.IVisibleChanged mIVisibleChanged = null;
	/**
	 * Holds size - 1, the entries before the trailing add tile; setData(null) leaves the previous
	 * value.
	 */
	private int mDataSize = 0;

	public static final int NUM_COLUMN = 3;

	public FavoriteStockGrid(Context context) {
		super(context);
	}

	public FavoriteStockGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteStockGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(int itemMargin, int itemHeight) {
		mItemMargin = itemMargin;
		mItemHeight = itemHeight;
		setDivider(null);
		setOnScrollListener(mOnScrollListener);
	}

	public void addItemClickLis(OnClickListener onClickLis) {
		mOnClickListener = onClickLis;
	}

	public void updateAdapter(boolean isNotifyDataSetChanged) {
		// With no data nothing is notified; true asks for a rebind, false invalidates the views.
		if (mData != null && mData.size() > 0) {
			if (isNotifyDataSetChanged) {
				mAdapterList.notifyDataSetChanged();
			} else {
				mAdapterList.notifyDataSetInvalidated();
			}	
		}
	}

	public void setData(List<StockListItemData> data) {
		mData = data;
		if (mData != null) {
			mDataSize = mData.size() - 1;
		}
		if (getAdapter() == null) {
			setAdapter(mAdapterList);
		}
		mAdapterList.notifyDataSetInvalidated();
	}

	public int getDataSize() {
		return mDataSize;
	}

	public void setIVisibleChanged(FavoriteLayuout.IVisibleChanged iVisibleChanged) {
		mIVisibleChanged = iVisibleChanged;
	}

	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;
	private boolean mbScrollChanged = false;

	/**
	 * Converts a row number to a flat item index, clamped to [0, data size]: with 10 items, row 2
	 * gives 6 and row 5 gives min(15, 10) = 10.
	 */
	private int getItemNum(int row) {
		int num = row * NUM_COLUMN;
		if (mData != null) {
			num = Math.min(num, mData.size());
		}
		return (Math.max(num, 0));
	}

	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops, the range is reported only if the visible rows changed since
			// the last report, and the flag is then cleared.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (mIVisibleChanged != null && mbScrollChanged) {
					mIVisibleChanged.onVisibleChanged(true, getItemNum(mFirstVisibleItem), getItemNum(mVisibleItemCount
							+ mFirstVisibleItem));
					mbScrollChanged = false;
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Reports the range as soon as rows first become visible, since no idle event comes
			// before the first scroll.
			if (mVisibleItemCount == 0 && visibleItemCount > 0 && mIVisibleChanged != null) {
				mIVisibleChanged.onVisibleChanged(true, getItemNum(firstVisibleItem), getItemNum(firstVisibleItem
						+ visibleItemCount));
			}
			if (mFirstVisibleItem != firstVisibleItem || mVisibleItemCount != visibleItemCount) {
				mbScrollChanged = true;
			}
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
		}
	};

	private boolean firstRefresh = true;
	private BaseAdapter mAdapterList = new BaseAdapter() {

		@Override
		public int getCount() {
			if (mData == null) {
				return 0;
			} else {
				// Ceiling division into rows: 7 entries give (7 + 2) / 3 = 3 rows.
				return (mData.size() + NUM_COLUMN - 1) / NUM_COLUMN;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// On the first pass, once position + 1 children exist, one extra notifyDataSetChanged
			// is requested; the flag keeps it from repeating.
			if(firstRefresh&&getChildCount() == position+1){
				notifyDataSetChanged();
				firstRefresh = false;
			}
			FavoriteStockGridView view = null;
			LinearLayout linenrLayout = null;
			if (convertView == null) {
				linenrLayout = new LinearLayout(getContext());
				int padding = MTMyActivity.GP(18);
				linenrLayout.setPadding(padding, 0, padding, 0);
				for (int i = 0; i < NUM_COLUMN; i++) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mItemHeight);
					if (i != 0) {
						params.leftMargin = mItemMargin;
					}
					params.weight = 1f;
					view = new FavoriteStockGridView(getContext());
					linenrLayout.addView(view, params);
				}
				AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						mItemHeight + mItemMargin);
				linenrLayout.setLayoutParams(absParams);
				convertView = linenrLayout;
			} else {
				linenrLayout = (LinearLayout) convertView;
			}
			linenrLayout.setBackgroundResource(R.drawable.bg_normal_color);
			// Background and skin tag are set on every bind so injectSkin reapplies the current
			// skin to recycled rows too.
			linenrLayout.setTag("skin:bg_normal_color:background");
		
			SkinManager.getInstance().injectSkin(convertView);
			for (int i = 0; i < linenrLayout.getChildCount(); i++) {
				int currentIndex = position * NUM_COLUMN + i;
				view = (FavoriteStockGridView) linenrLayout.getChildAt(i);
				view.setOnClickListener(mOnClickListener);
				// The tag carries the flat index, so the shared click listener can tell which
				// entry was tapped.
				view.setTag(currentIndex);
				view.setVisibility(View.VISIBLE);
				// With 7 entries, row 2 covers indices 6, 7 and 8: index 6 is the last entry and
				// becomes the add tile, 7 and 8 are hidden, and indices below 6 show stock data.
				if ((currentIndex < mData.size() - 1)) {
					
					view.changeView(false);
					view.setChartTag(currentIndex);
					view.setData(mData.get(currentIndex));
					mData.get(currentIndex).setViewList(view);
				} else if (currentIndex == mData.size() - 1) {
					view.changeView(true);
					mData.get(mData.size() - 1).setViewAdd(view);
				} else {
					view.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	};
}
