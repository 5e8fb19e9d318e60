/*
 * Shows the stocks of one block in a SortListView. onCreate reads the block's id list and name
 * from the intent, builds the list screen and requests the block's stocks from the server. The
 * response goes through getBlockStocksData into preparedBKXQ, which refills the shared
 * MTCacheStock lists, hands the stocks to the view and applies a first sort. A row tap rebuilds
 * MTCacheStock from the adapter's current sorted list, stores the tapped index and opens
 * MTDetailActivity.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortStockListActivity extends MTActivity implements FragmentHeadView.onFragmentHeadTouch,OnResponseListener,
AdapterView.OnItemClickListener {
	
	SortListView mSortListView;
	SortListActivity.SortListContent mSortListContent;
	private List<StockBlock> mDatas = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSortListView = new SortListView(this);
		mSortListView.setVerticalScrollBarEnabled(false);
		setContentView(mSortListView);

		// The content is fixed to BKXQ, so the switch below only ever takes its BKXQ branch.
		mSortListContent = SortListActivity.SortListContent.BKXQ;
		
		mSortListView.initStockListView(this, mSortListContent, this);

		switch (mSortListContent) {
		case BKXQ:
			String datasIdList = getIntent().getStringExtra(SortListActivity.SORT_LIST_EXTR_STR1);
			String blocksName = getIntent().getStringExtra(SortListActivity.SORT_LIST_EXTR_STR2);
			mSortListView.updatTitle(blocksName);
			// Replaces the label of column 3, counted by position, with the chip-days text.
			mSortListView.updateHead(3, MTStringFilter.getChipDays());
			getBlockStocksData(datasIdList);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void headTouch(View view, int touch) {
		// Only the back icon, whose id SortListView.init sets, closes the screen; other head
		// touches are ignored.
		if(R.id.id_tag_back == view.getId()) {
			finish();
		}
	}

	//获取板块数据
	private void getBlockStocksData(final String ids) {		
		NetHelper.getPostJsonData(MapParamsHelper.getBlockStockrlMap(ids),
				"tbdp/stock/product/tes", new HttpCallBack<String>() {
					
					@Override
					public void onSuccess(String data) {
						// A response that arrives while the activity is finishing is dropped, so
						// the view is not updated after the screen closes.
						if(isFinishing())
							return;
						Map<?, ?> map = ResponseBean.getMapBaseResult(data);
						if (map == null)
							return;
						// The result map is keyed by the same ids string that was sent in the
						// request.
						MTDataModel model = (MTDataModel) map.get(ids);
						List<MarketStock> list = model.getBlock_stockrl();
						preparedBKXQ(list);
					}
					
					@Override
					public void onFailure(String error) {
						
					}
				}, this, String.class, false);
	}

	/**
	 * A null list returns before the view or the cache is touched.
	 */
	public void preparedBKXQ(final List<MarketStock> list) {
		if(list == null) {
			return;
		}
		
		// The whole block arrives in one response, so load-more is switched off.
		mSortListView.setXLVPullLoadEnable(false);
		
		ArrayList<String> codeList = new ArrayList<String>();
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<Integer> marketIDList = new ArrayList<>();
		MTCacheStock cStock = MTCacheStock.getInstance();
		// The cache is cleared and then refilled in list order.
		cStock.clear();
		for(int i = 0; i < list.size(); i ++) {
			MarketStock stock = list.get(i);

			float second = 0;
			float third = 0;
			float fourth = 0;

			String code = null;
			String name = null;
			// Only stocks that have both a name and a code are added to the cache lists.
			if(stock.getScodename() != null && stock.getScode() != null) {
				try {
					name = stock.getScodename();
					nameList.add(name);
					code = stock.getScode();
					codeList.add(code);
					marketIDList.add(stock.getMarketID());
					second = stock.getAtrade();
					fourth = stock.getAtraderate();
					third = TextUtils.isEmpty(stock.getSdl() + "") != true ? stock.getSdl() : 0;
				} catch(Exception e) {

				}
			}

			ComDataItem item = new ComDataItem(new String[]{name, code, String.valueOf(second)},
					new float[]{fourth, third});
			item.setExtraStr(name, code);
			item.setExtraInt(stock.getMarketID(), 0);
		}
		
		cStock.setIdList(codeList);
		cStock.setMarketIdList(marketIDList);
		cStock.setNameList(nameList);
		
		// updateMarketView and the sortByIndex call below are posted to the main looper in this
		// order, so the sort runs on the freshly filled adapter.
		mSortListView.updateMarketView(list);
		// A chip auth of 0 or 1 sorts by sortable column 1 (SDL); any other value sorts by column
		// 0 (ZDF). Both pass direction true.
		if(MTStringFilter.getChipAuth() == 1 || MTStringFilter.getChipAuth() == 0) {
			mSortListView.sortByIndex(1, true);
		} else {
			mSortListView.sortByIndex(0,true);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// the list has a header row at position 0
		int index = position - 1;
		if(index < 0) return;
		
		switch (mSortListContent) {
		case BKXQ:
			ArrayList<String> codeList = new ArrayList<String>();
			ArrayList<String> nameList = new ArrayList<String>();
			ArrayList<Integer> marketIDList = new ArrayList<>();
			// The cache is rebuilt from the adapter's list because sorting reorders it, so cache
			// positions match the displayed rows and the index taken from the tapped row points at
			// the same stock.
			MTCacheStock cStock = MTCacheStock.getInstance();
			cStock.clear();
			// The cast assumes the adapter was created by updateMarketView.
			SortListAdapter1 adapter = (SortListAdapter1)mSortListView.getmMyAdapter();
			List<MarketStock> gem = adapter.getmList();
			for(int i = 0; i < gem.size(); i ++) {
				MarketStock item = gem.get(i);
				nameList.add(item.getScodename());
				codeList.add(item.getScode());
				marketIDList.add(item.getMarketID());
			}
			cStock.setIdList(codeList);
			cStock.setMarketIdList(marketIDList);
			cStock.setNameList(nameList);
			cStock.setIndex(index);
			Intent intent = new Intent(this, MTDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
