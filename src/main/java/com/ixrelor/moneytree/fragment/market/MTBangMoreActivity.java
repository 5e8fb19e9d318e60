/*
 * Shows a full ranking list for the RankType passed under the intent's "enum" extra, loading 15
 * stocks at a time. onCreate reads the type, builds the title header, sort head and list, and
 * requests the first page. Each response is appended to mRankingList, handed to the adapter and
 * re-sorted on the main thread, and the load footer stays only while full pages arrive. Tapping a
 * row copies the codes, market ids and names of every loaded stock, with the tapped index, into
 * the MTCacheStock singleton before opening the detail activity; tapping a sort column flips the
 * adapter's sort order.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BillboardListAdapter;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortlistHead;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 更多排行
 */
public class MTBangMoreActivity extends MTActivity implements View.OnClickListener{

	// -----views
	private XListView mMoreListView;
	private FragmentHeadView mMoreHeader;
	
	// -----datas
	private RankType mType;
	private String mTitleName; // 标题文字
	private List<MarketStock> mRankingList = new ArrayList<MarketStock>();
	private BillboardListAdapter mMyAdapter;
	private SortlistHead sortHead;
	
	/**
	 * Parallel lists where index i of each describes mRankingList item i; they are rebuilt on
	 * every row tap.
	 */
	private ArrayList<String> mStockIDList;
	private ArrayList<Integer> mStockMarketIDList;
	private ArrayList<String> mStockNameList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_more);
		
		// getDatas must run first: initView reads mTitleName and mType, and sendRequest reads
		// mType.
		getDatas();
		
		initView();
		
		sendRequest(0);
	}
	
	private void getDatas() {
		// The starting intent must carry a RankType under "enum", since mType is dereferenced on
		// the next line.
		mType = (RankType) getIntent().getSerializableExtra("enum");
		mTitleName = mType.getName();
	}
	
	private void sendRequest(int start) {
		// Sends the start offset as a string with a page size of "15", the same count checked in
		// onSuccess. Example: start 0 returning 15 stocks keeps the footer, and the next load-more
		// sends start 15.
		NetHelper.getPostJsonModelData(MapParamsHelper.getRankingMap(start+"", "15", mType.getType()),
				"tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {
			
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(MTDataModel t) {
					List<MarketStock> mList = t.getMarketstocks();
					preparedDatas(mList);
					// A short page means no more data, so the footer is removed.
					if(mList.size() < 15) {
						mMoreListView.disLoadFooter();
					}else {
						mMoreListView.showLoadFooter();
					}
				}
				
				@Override
				public void onFailure(String errorMsg) {
					// A failure only ends the load-more state; the loaded list is kept.
					mMoreListView.stopLoadMore();
				}
				
			}, MTBangMoreActivity.this);
	}
	
	private void initView() {
		mStockIDList = new ArrayList<String>();
		mStockNameList = new ArrayList<String>();
		mStockMarketIDList = new ArrayList<Integer>();
		
		mMoreHeader = (FragmentHeadView) findViewById(R.id.bang_more_title);
		mMoreHeader.headImag(R.drawable.head_back_gray, 
				true).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MTBangMoreActivity.this.finish();
				overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
			}
		});
		
		// Falls back to a fixed title when the RankType has no name.
		String mTvTitle = mTitleName != null? mTitleName:"榜单详情";
		
		mMoreHeader.addCenterView(mTvTitle);

		mMoreListView = (XListView) findViewById(R.id.listview_more);
		// Only paging is enabled, which is why onRefresh below is empty.
		mMoreListView.setPullRefreshEnable(false);
		mMoreListView.setPullLoadEnable(true);
		initXlistviewLis();
		
		mMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {
				// The row index is shifted by one to map onto mRankingList, and rows outside the
				// loaded range are ignored.
				int position = index - 1;
				if(position >= 0 && position < mRankingList.size()) {
					startStockDetailActivity(position);
				}
			}
		});
		
        mMyAdapter = new BillboardListAdapter(this, mRankingList);
        mMyAdapter.setmType(mType);
        
        RelativeLayout sortHeadLayout = (RelativeLayout) findViewById(R.id.bang_sort_head);
        sortHead = new SortlistHead(getBaseContext());
        sortHead.init(this,null,SortListActivity.SortListContent.BillBang_Market.title);
        RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        sortHead.setPadding(0, AutoUtils.getPercentHeightSize(12), 0, AutoUtils.getPercentHeightSize(12));

        sortHead.setLayoutParams(rl);

        sortHeadLayout.addView(sortHead);
        // Column 0's arrow starts in the ascending state and the adapter's sort-by-value flag is
        // set before the adapter is attached.
        sortHead.setArrowVisible(0, true);
        mMyAdapter.setmSortByValType(true);
        mMoreListView.setAdapter(mMyAdapter);
	}
	
	XListView.IXListViewListener l;
	public void initXlistviewLis(){
        l = new XListView.IXListViewListener() {
            //刷新
            @Override
            public void onRefresh() {


            }
            //加载更多
            @Override
            public void onLoadMore() {
            	// The next page starts right after the items already loaded, e.g. 30 after two
            	// full pages.
            	int currentStart = mRankingList.size();
            	sendRequest(currentStart);
            }
        };
        mMoreListView.setXListViewListener(l);
    }
	
	/**
	 * 
	 * @param position position >= 0
	 */
	private void startStockDetailActivity(int position) {
		// The lists are rebuilt from everything loaded so far, and the cache is cleared before the
		// new index and lists are stored.
		prepareStockDetailList();
		
		Intent intent = new Intent(MTBangMoreActivity.this,MTDetailActivity.class);
		MTCacheStock cache = MTCacheStock.getInstance();
		cache.clear();
		cache.setIndex(position);
		cache.setIdList(mStockIDList);
		cache.setMarketIdList(mStockMarketIDList);
		cache.setNameList(mStockNameList);
		
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	private void prepareStockDetailList() {
		mStockIDList.clear();
		mStockMarketIDList.clear();
		mStockNameList.clear();
		for(int i = 0; i < mRankingList.size(); i++) {
			MarketStock stock = mRankingList.get(i);
			String name = stock.getScodename();
			String stockId = stock.getScode();
			int marketId = stock.getMarketID();
			
			mStockNameList.add(name);
			mStockIDList.add(stockId);
			mStockMarketIDList.add(marketId);
		}
	}
	
	
	public void preparedDatas(final List<MarketStock> marketstocks) {
		mMoreListView.stopLoadMore();
		// Pages are always appended, never replaced; no time-data map is passed on.
		mRankingList.addAll(marketstocks);
		updateAdapterAndRefreshDatas(mRankingList, null);
		
	}
	
	 public void updateAdapterAndRefreshDatas(final List<MarketStock> results, final Map<String, List<TimeDataDetail>> map) {
		 if(mMyAdapter != null && results != null) {
			 mMyAdapter.setDats2(results);
		 }
		 // The re-sort is posted to the main looper; updateView returns early if finish has
		 // already nulled the adapter.
		 new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				updateView();
			}

		});
	 }

	 public void updateView() {
	        if (mMyAdapter == null) {
	            return;
	        }
	        mMyAdapter.sortNotifyData();
	 }

	 @Override
	 public void finish() {
		// Nulling mMyAdapter makes any updateView still queued return without touching the list.
		if (mMyAdapter != null) {
			mMyAdapter = null;
		}
		 new Handler(Looper.getMainLooper()).removeCallbacksAndMessages(null);
		 super.finish();
	 }
	 
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
	 }
	
	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer column index; sorting flips the adapter's
		// current order and happens only when data is loaded.
		int index = (Integer) v.getTag();
        if (mMyAdapter.getDataSize() > 0) {
        	sortViews(index, !mMyAdapter.getCurrentSortTypt());
        }
	}
	
	public void sortViews(final int index, boolean isAsc) {
		// The adapter is sorted first, then the arrow is moved to the clicked column with the new
		// direction.
		mMyAdapter.sortByIndex(isAsc);
        sortHead.setArrowVisible(index, isAsc);
	}
	
}
