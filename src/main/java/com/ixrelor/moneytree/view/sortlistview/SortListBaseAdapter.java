/*
 * Base adapter that holds the list and context and sorts the list in place. mSortType selects the
 * compared field and a flag sets the direction. After sorting, observers are notified so that the
 * list view redraws in the new order.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract  class SortListBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList; 
	protected SortByVal mSortByVal = new SortByVal();
	/**
	 * 1 compares change rates and 2 compares sdl values. Any other value leaves both sides at 0,
	 * so every pair compares equal and the stable Collections.sort keeps the current order.
	 */
	protected int mSortType;
	
	/**
	 * Hidden so that subclasses must supply both a list and a context.
	 */
	private SortListBaseAdapter() {
	}

	public SortListBaseAdapter(List<T> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	public void setmSortType(int mSortType) {
		this.mSortType = mSortType;
	}

	public void setmList(List<T> mList) {
		this.mList = mList;
	}

	public int getSize() {
		return mList == null ? 0 : mList.size();
	}
	
	/**
	 * Sorts mList in place, so mList must be non-null. Any view built on the same list object sees
	 * the new order at once.
	 */
	public void sortByIndex(boolean sortBigToSmall) {
		mSortByVal.setSortType(sortBigToSmall);
		Collections.sort(mList, mSortByVal);
		
		notifyDataSetChanged();
	}
	
	/* 自定义比较 */
	class SortByVal implements Comparator<T> {
		
		public static final int ZDF = 1;
		public static final int SDL = 2;
		private boolean sortType = true;
		
		public boolean isSortType() {
			return sortType;
		}

		public void setSortType(boolean sortType) {
			this.sortType = sortType;
		}
		
		@Override
		public int compare(T lhs, T rhs) {
			float first = 0f, second = 0f;
			try {
				// The kind of object is decided by lhs alone. If rhs is a different kind, the
				// failed cast is caught and the pair compares as equal.
				boolean isStockBlock = lhs instanceof StockBlock;;
				if (isStockBlock) {
					switch (mSortType) {
					case ZDF:
							first = ((StockBlock)lhs).getAtraderate();
							second = ((StockBlock)rhs).getAtraderate();
							break;
					case SDL:
							first = ((StockBlock)lhs).getSdl();
							second = ((StockBlock)rhs).getSdl();
							break;
					default:
						break;
					}
				} else {
					switch (mSortType) {
					case ZDF:
						first = ((MarketStock)lhs).getAtraderate();
						second = ((MarketStock)rhs).getAtraderate();
						break;
					case SDL:
						first = ((MarketStock)lhs).getSdl();
						second = ((MarketStock)rhs).getSdl();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				return 0;
			}
			// equal values must compare as equal to keep the comparator consistent
			if (first == second) {
				return 0;
			}
			// With true, larger values come first: for first 3 and second 5 the result is 1, so 5
			// is placed before 3. With false the order is ascending.
			if (sortType) {
				return first < second ? 1 : -1;
			} else {
				return first < second ? -1 : 1;
			}
		}
	}
	
	public boolean getCurrentSortTypt() {
		return mSortByVal.isSortType();
	}
	
	public List<T> getmList() {
		// An empty list is created on demand and becomes the adapter's list, so callers never
		// receive null.
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		return mList;
	}
}
