/*
 * Builds a vertical screen for a sortable list: a title bar with back and search icons, an
 * optional gray gap, a clickable column header (SortlistHead), an optional thin divider and an
 * XListView. init must run first because it creates the list, header and title views that the
 * other methods use. Data arrives through the update methods, which create one shared adapter on
 * first use and afterwards only swap its list. Header clicks come back through onClick, which
 * flips the adapter's sort direction and goes through sortByIndex to re-sort the adapter and move
 * the header arrow.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.view.skin.SkinLinearView;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SortListView extends SkinLinearView implements View.OnClickListener {

	private SortlistHead mSortlistHead;
	public XListView mListView;
	
	private String mTitle;
	private String[] mColumnNames;
	/**
	 * One adapter shared by updateView, updateBkView and updateMarketView: whichever runs first
	 * fixes its class, and later calls of any of them only replace its list.
	 */
	private SortListBaseAdapter mMyAdapter;
	private TextView mTitleText;
	
	/**
	 * Taken from the content's layout; updateView fills the adapter only for SortListType0 and
	 * updateMarketView only for SortListType1.
	 */
	private SortListType mType;
	
	public void registerXListListener(XListView.IXListViewListener listener) {
		mListView.setXListViewListener(listener);
	}
	
	public SortListView(Context context) {
		super(context);
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SortListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void init(FragmentHeadView.onFragmentHeadTouch callback, SortListActivity.SortListContent sortListContent,
			 AdapterView.OnItemClickListener mChildClickListener, boolean topGray) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Clearing the children first lets init be called again to rebuild the whole screen.
		removeAllViews();

		mType = sortListContent.layout;
		mTitle = sortListContent.head;
		mColumnNames = sortListContent.title;

		// On this path mListView, mSortlistHead and mTitleText keep their previous values (null on
		// a first call), so the list methods need an earlier init that had columns.
		if(EmptyUtils.isEmpty(mColumnNames)) {
			// no columns: the view stays empty
			return;
		}
		
		AutoLinearLayout.LayoutParams lpHead = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,AutoUtils.getPercentHeightSize(132));
		FragmentHeadView headView = new FragmentHeadView(getContext());

		mTitleText = headView.addCenterView(mTitle);
		// The back icon gets id_tag_back so the headTouch callback can recognise it by id.
		headView.headImag(R.drawable.head_back_gray, true).setId(R.id.id_tag_back);

		headView.setOnFragmentHeadTouch(callback);
		headView.headImag(R.drawable.search_gray, false).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search icon starts MTSearchActivity from the activity that hosts this view's
				// context.
				ContextHelper.getRequiredActivity(getContext()).startActivity(new Intent(ContextHelper.getRequiredActivity(getContext()),MTSearchActivity.class));
			}
		});
		addView(headView, lpHead);

		if(topGray) {
			View hDivider1 = new View(getContext());
			AutoLinearLayout.LayoutParams lpTopGap = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(26));
			hDivider1.setBackgroundColor(HelperUtil.getResColor(R.color.col_f4f5f6));
			addView(hDivider1, lpTopGap);
		}

		mSortlistHead = new SortlistHead(getContext());
		// Passing this as the click listener makes every "#" column call onClick with its
		// sortable-column tag.
		mSortlistHead.init(this, null, mColumnNames);
		AutoLinearLayout.LayoutParams lpHead1 = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mSortlistHead.setPadding(0, AutoUtils.getPercentHeightSize(12), 0, AutoUtils.getPercentHeightSize(12));
		addView(mSortlistHead, lpHead1);

		if(topGray) {
			View hDivider2 = new View(getContext());
			AutoLinearLayout.LayoutParams lpTopGap2 = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(1));
			hDivider2.setBackgroundColor(HelperUtil.getResColor(R.color.col_eeeeee));
			addView(hDivider2, lpTopGap2);
		}

		mListView = new XListView(getContext());
		// Pull-load starts enabled; callers switch it off through setXLVPullLoadEnable when no
		// more data will come.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setDividerHeight(MTMyActivity.GP(0));
		mListView.setOnItemClickListener(mChildClickListener);
		
		AutoLinearLayout.LayoutParams lpList = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpList.leftMargin = MTMyActivity.GP(10);
		lpList.rightMargin = MTMyActivity.GP(10);
		lpList.topMargin = AutoUtils.getPercentHeightSize(14);
		
		addView(mListView, lpList);
	}
	
	public void initStockListView(FragmentHeadView.onFragmentHeadTouch callback, SortListActivity.SortListContent sortListContent, 
			 AdapterView.OnItemClickListener mChildClickListener) {
		init(callback, sortListContent, mChildClickListener, true);
	}

	/**
	 * Removes the first two children: with topGray these are the title bar and the gray gap,
	 * without it the second removal takes the column header.
	 */
	public void removeHeaderView() {
		removeViewAt(0);
		removeViewAt(0);
	}

	public void setXLVPullLoadEnable(final boolean enable) {
		// Posting to the main looper lets network callbacks call this from any thread; it runs
		// after anything posted earlier.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListView.setPullLoadEnable(enable);
			}
		});
	}

	public void updateView(final List<StockBlock>list) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Ends any running load-more indicator before the data is replaced.
				mListView.stopLoadMore();
				List<StockBlock> showTemp = new ArrayList<>();
				// The adapter gets a new list holding the same elements, so later adds or removes
				// on the caller's list do not change what is shown.
				showTemp.addAll(list);
				if(mType == SortListType.SortListType0) {
					if(mMyAdapter == null) {
						mMyAdapter = new SortListAdapter(showTemp, getContext());
						mListView.setAdapter(mMyAdapter);
					} else {
						mMyAdapter.setmList(showTemp);
						mMyAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Unlike the other update methods, this runs on the caller's thread without posting and
	 * ignores mType; it creates a BkSortListAdapter only when no adapter exists yet.
	 */
	public void updateBkView(List<StockBlock> list) {
		mListView.stopLoadMore();
		List<StockBlock> showTemp = new ArrayList<>(list);
		if(mMyAdapter == null) {
			mMyAdapter = new BkSortListAdapter(showTemp, getContext());
			mListView.setAdapter(mMyAdapter);
		} else {
			mMyAdapter.setmList(showTemp);
			mMyAdapter.notifyDataSetChanged();
		}
	}

	public void updateMarketView(final List<MarketStock> list) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<MarketStock> showTemp = new ArrayList<>();
				mListView.stopLoadMore();
				showTemp.addAll(list);
				if(mType == SortListType.SortListType1) {
					if(mMyAdapter == null) {
						mMyAdapter = new SortListAdapter1(showTemp, getContext());
						mListView.setAdapter(mMyAdapter);
					} else {
						mMyAdapter.setmList(showTemp);
						mMyAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public void sortByIndex(final int index, final boolean sortType) {
		// Because it is posted to the same looper as the update methods, a call made right after
		// updateMarketView runs after the adapter exists; a call made before any update finds no
		// adapter and does nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(mMyAdapter == null) {
					return;
				}
				setNewSortType(index);
				mMyAdapter.sortByIndex(sortType);
				mSortlistHead.setArrowVisible(index, sortType);
			}
		});
	}

	/**
	 * Maps a sortable-column index to the adapter's sort key: 0 gives ZDF, 1 gives SDL, and any
	 * other index keeps the previous key. It runs before mMyAdapter.sortByIndex so the sort uses
	 * the new key.
	 */
	public void setNewSortType(final int clickColumnIndex) {
		if(clickColumnIndex == 0)
			mMyAdapter.setmSortType(SortListBaseAdapter.SortByVal.ZDF);
		else if(clickColumnIndex == 1)
			mMyAdapter.setmSortType(SortListBaseAdapter.SortByVal.SDL);
	}

	/**
	 * index counts every column by position, unlike sortByIndex, whose index counts only "#"
	 * columns.
	 */
	public void updateHead(int index, String text) {
		if(mSortlistHead != null){
			mSortlistHead.updateHead(index, text);
		}
	}

	public void updatTitle(String title){
		mTitleText.setText(title);
	}

	public SortListBaseAdapter getmMyAdapter() {
		return mMyAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the sortable index SortlistHead stored. For example, a click on the second
		// "#" column while the current direction is true calls sortByIndex(1, false), which sorts
		// by SDL with direction false.
		int index = (Integer)v.getTag();
		if(mMyAdapter != null && mMyAdapter.getSize() > 0) {
			sortByIndex(index, !mMyAdapter.getCurrentSortTypt());
		}
	}

	/**
	 * Only SortListType0 and SortListType1 are acted on by the update methods here.
	 */
	public enum SortListType{
		SortListType0,
		SortListType1,
		SortListType2,
		SortListType4
	}
}
