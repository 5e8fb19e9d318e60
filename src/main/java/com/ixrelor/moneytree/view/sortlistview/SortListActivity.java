/*
 * Shows a list of stock blocks whose kind comes from an int extra holding a SortListContent
 * ordinal. Rows are fetched from the server 15 at a time through NetHelper, and the offset of each
 * request is the number of rows already held in mDatas. Each successful page is merged into mDatas
 * without duplicates, handed to SortListView and then re-sorted. Loading more repeats the fetch.
 * Tapping a row opens SortStockListActivity with that block's stockids and bname.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SortListActivity extends MTActivity implements FragmentHeadView.onFragmentHeadTouch, OnResponseListener, AdapterView.OnItemClickListener {

	/**
	 * These are intent extra keys. SORT_LIST_CONTENT carries a SortListContent ordinal; the two
	 * string extras carry a block's stockids and bname to the detail screen.
	 */
	public static String SORT_LIST_CONTENT = "SORT_LIST_CONTENT";
	public static String SORT_LIST_EXTR_STR1 = "SORT_LIST_EXTR_STR1";
	public static String SORT_LIST_EXTR_STR2 = "SORT_LIST_EXTR_STR2";
	
	SortListView mSortListView;
	SortListContent mSortListContent;
	
	/**
	 * Rows gathered across all pages. Its size is the start offset of the next request, so it only
	 * grows by items that were actually added.
	 */
	private List<StockBlock> mDatas = new ArrayList<StockBlock>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSortListView = new SortListView(this);
		mSortListView.setVerticalScrollBarEnabled(false);
		setContentView(mSortListView);
		
		// A missing extra gives -1, and any value outside the enum's ordinals returns early: the
		// view stays uninitialized and no request is sent.
		int contentType = getIntent().getIntExtra(SORT_LIST_CONTENT, -1);
		if (contentType < 0 || contentType >= SortListContent.values().length) {
			return;
		}
		mSortListContent = SortListContent.values()[contentType];
		mSortListView.init(this, mSortListContent, this, true);
		
		initXListViewListener();
		switch (mSortListContent) {
		case ZHBK:
			// Header column 2 is given the value from MTStringFilter.getChipDays(). The first
			// fetch starts at offset 0 because mDatas is still empty.
			mSortListView.updateHead(2, MTStringFilter.getChipDays());
			getServerData(mDatas.size(), StockBlockType.ZH_Block.getType());
			break;
		case MGBK:
			mSortListView.updateHead(2, MTStringFilter.getChipDays());
			getServerData(mDatas.size(), StockBlockType.MG_Block.getType());
			break;
			default:
		}
	}

	XListView.IXListViewListener mXListViewListener;
	/**
	 * onRefresh is empty, so pull-to-refresh does nothing. onLoadMore asks for the page that
	 * starts at the current row count; after one full page of 15 rows the next request starts at
	 * 15.
	 */
	private void initXListViewListener() {
		mXListViewListener = new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				switch (mSortListContent) {
				case ZHBK:
					getServerData(mDatas.size(), StockBlockType.ZH_Block.getType());
					break;
				case MGBK:
					getServerData(mDatas.size(), StockBlockType.MG_Block.getType());
					break;
				default:
			}
			}
		};

		mSortListView.registerXListListener(mXListViewListener);
	}
	
	/**
	 * Only the back tag reacts, and it closes the screen.
	 */
	@Override
	public void headTouch(View v, int postion) {
		switch (v.getId()) {
		case R.id.id_tag_back:
			finish();
			break;
		default:
		}
	}
	
	/**
	 * The offset is sent as a string with a fixed page size of "15". This size must match the 15
	 * that refreshBK uses to detect the last page. A failed request is ignored, so the list keeps
	 * what it has.
	 */
	private void getServerData(int start, int fetchType) {
		NetHelper.getPostJsonModelDataBoolean(MapParamsHelper.getStockBlockMap(
				start+"", "15", fetchType), "tbdp/stock/product/tes", 
				new HttpCallBack<MTDataModel>() {
			
			@Override
			public void onSuccess(MTDataModel result) {
				// A response that arrives after the screen has started finishing is dropped, so
				// views that are going away are not touched.
				if (isFinishing()) {
					return;
				}
				switch (mSortListContent) {
				case ZHBK:
				case MGBK:
					preparedZHBK(result.getStock_block());
					break;				
				default:
					break;
				}
			}
			
			@Override
			public void onFailure(String errorString) {
			}
		}, this, false);
	}
	
	public void preparedZHBK(List<StockBlock> list) {
		refreshBK(list);
	}
	
	public void refreshBK(List<StockBlock> list) {
		if (list == null) {
			return;
		}
		
		// A page with fewer than 15 rows means there are no more pages: for example, 9 rows turns
		// off pull-load and hides the footer. A full page keeps the footer, even if it happens to
		// be the last one.
		if (list.size() < 15) {
			mSortListView.setXLVPullLoadEnable(false);
			mSortListView.mListView.disLoadFooter();
		} else {
			mSortListView.mListView.showLoadFooter();
		}
		StockBlock item;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			// contains relies on StockBlock's equals, so a row that appears again in a later page
			// is not added twice.
			if (mDatas.contains(item)) {
				continue;
			}
			mDatas.add(item);
		}
		// The whole merged list is pushed to the view and then re-sorted, so the order is rebuilt
		// after every page.
		mSortListView.updateView(mDatas);
		// When the chip auth value is 0 or 1, the list is sorted by column index 1; any other
		// value sorts by index 0. Both calls pass true as the order flag.
		if ((MTStringFilter.getChipAuth()) == 1 || 
			(MTStringFilter.getChipAuth()) == 0) {
			mSortListView.sortByIndex(1, true);
		} else {
			mSortListView.sortByIndex(0, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first row is the list header
		int index = position - 1;
		if (index < 0) return;
		switch (mSortListContent) {
		case ZHBK:
		case MGBK:
			// The row is looked up in the adapter's list, because that list is what the rows
			// display after sorting, which may not match the order of mDatas.
			List<StockBlock> list = ((SortListAdapter)mSortListView.getmMyAdapter()).getmList();
			String stockids = list.get(index).getStockids();
			String bname = list.get(index).getBname();
			Intent intent = new Intent(this, SortStockListActivity.class);
			// The target screen receives the BKXQ ordinal under the same key that this screen
			// reads in onCreate.
			intent.putExtra(SORT_LIST_CONTENT, SortListContent.BKXQ.ordinal());
			intent.putExtra(SORT_LIST_EXTR_STR1, stockids);
			intent.putExtra(SORT_LIST_EXTR_STR2, bname);
			this.startActivity(intent);
			break;
		default:
		}
	}

	/**
	 * Each constant holds a layout type, a screen head and its column titles. Ordinals travel in
	 * intents, so reordering the constants changes what existing extras mean.
	 */
	public enum SortListContent {
		ZHBK(SortListView.SortListType.SortListType0, "综合板块", 
				"板块名称", "#涨跌幅", "#20日筹码", "领涨股"),
		MGBK(SortListView.SortListType.SortListType0, "敏感板块", 
				"板块名称", "#涨跌幅", "#20日筹码", "领涨股"),
		BKXQ(SortListView.SortListType.SortListType1, "板块详情", 
				"名称/代码", "最新", "#涨幅", "#20日筹码", "趋势"),
		ZHBK_Market(SortListView.SortListType.SortListType0, "板块详情", 
				"板块名称", "#涨跌幅", "领涨股", "#20日筹码", "趋势"),
		BillBang_Market(SortListView.SortListType.SortListType4, "股票榜", 
				"股票", "最新", "#涨幅", "趋势"),
		ScienceTec_Market(SortListView.SortListType.SortListType4, "科创板", 
				"股票", "#最新", "#涨幅");
		SortListContent(SortListView.SortListType layout, String head, String... title) {
			this.layout = layout;
			this.head = head;
			this.title = title;
		}
		
		public final SortListView.SortListType layout;
		public final String head;
		public final String[] title;
	}
}
