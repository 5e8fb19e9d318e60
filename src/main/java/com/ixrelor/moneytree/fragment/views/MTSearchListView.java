/*
 * Shows stock matches for a query typed in MTSearchActivity and lets the user add them to the
 * saved list or open their detail screen. doInit must run before update, because update clears the
 * data list and adapter that doInit creates. update stores the activity, API and lists, then
 * starts a SearchStock thread that filters the local stock maps by code or name and hands the
 * matches to mUIHandler, which replaces the adapter data and refreshes the list. Rows and addAll
 * split each stockid at the dot into a code and a market number, then save the stock and sync it
 * remotely.
 */
package com.ixrelor.moneytree.fragment.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTSearchListView extends ListView implements
		AdapterView.OnItemClickListener {

	private MTSearchActivity mContent;

	private SearchListAdapter mSearchListAdapter = null;
	/**
	 * Volatile because the search thread clears it while the UI thread reads it in update.
	 */
	private volatile boolean isSearching = false;
	private List<MTCustomStockModel> mHasSavedStockList;

	private List<Map<String, Object>> mLocalStockWrappedData;

	private List<Map<String, Object>> mAdapterDataList;
	
	private MTSavedCustomStockUtil mSavedCustomStockUtil;
	
	private Handler mUIHandler;
	private QuotationAPI mQuotationAPI;
	
	public MTSearchListView(Context context) {
		super(context);
	}

	public void doInit() {
		if (mUIHandler == null) {
			// Bound to the main looper, so the list data and views change only on the UI thread
			// even though results come from the search thread.
			mUIHandler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					MTLog.d("MTSearchListView handleMessage");
					mAdapterDataList.clear();
					mAdapterDataList.addAll((List<Map<String, Object>>) msg.obj);
					MTSearchListView.this.setVisibility(VISIBLE);
					MTSearchListView.this.mSearchListAdapter
							.notifyDataSetChanged();
					mContent.cancelVoice();
					// Fewer than 10 matches reveals the activity's add-all button, which addAll
					// hides again.
					if(mAdapterDataList.size()<10){
						mContent.mAddAllStocks.setVisibility(VISIBLE);
					}
				}
			};
		}
		if (mAdapterDataList == null) {
			mAdapterDataList = new ArrayList<Map<String, Object>>();
		}
		if (mSearchListAdapter == null) {
			mSearchListAdapter = new SearchListAdapter(getContext());
			this.setAdapter(mSearchListAdapter);
			mSearchListAdapter.notifyDataSetChanged();
			this.setOnItemClickListener(this);
		}
	}

	public void update(MTSearchActivity content, String stockStr,
			QuotationAPI api, List<MTCustomStockModel> hasSavedStockList,
			List<Map<String, Object>> localStockWrappedData, MTSavedCustomStockUtil savedCustomStockUtil) {
		this.mContent = content;
		this.mQuotationAPI= api;
		this.mHasSavedStockList = hasSavedStockList;
		this.mLocalStockWrappedData = localStockWrappedData;
		this.mSavedCustomStockUtil = savedCustomStockUtil;
		// The list is emptied before the guard, so an empty query just clears it, and a query
		// arriving while a search runs leaves the list empty without starting a new search.
		mAdapterDataList.clear();
		mSearchListAdapter.notifyDataSetChanged();
		if (isSearching == true || TextUtils.isEmpty(stockStr)) {
			return;
		}
		isSearching = true;
		new SearchStock(stockStr).start();
	}

	class SearchStock extends Thread {
		private String stockStr = "";

		public SearchStock(String stockStr){
			this.stockStr = stockStr;
		}

		@Override
		public void run() {
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			boolean isMultiSearch = false;
			// A query of six or more characters may hold several codes or names, so the test is
			// reversed: a stock matches when the query contains its code or name. "600000 000001"
			// matches both of those codes, while a short query like "600" matches any code or name
			// containing "600".
			if (stockStr.length() >= 6) {
				isMultiSearch = true;
			} else {
				isMultiSearch = false;
			}
			MTLog.d("stockStr=" + stockStr + " size=" + stockStr.length());
			int count = 0;
			// The loop stops once count passes 50, so at most 51 stocks are returned.
			for (Map<String, Object> stock : mLocalStockWrappedData) {
				// Only the first six characters of the stock id are compared, so the market suffix
				// after them never takes part in matching.
				String id = ((String) stock.get("stockid")).substring(0, 6);
				String name = (String) stock.get("stockname");
				if (isMultiSearch) {
					if (stockStr.contains(id) || stockStr.contains(name)) {
						MTLog.d("get isMultiSearch " + name + "--" + id);
						results.add(stock);
						count++;
					}
				} else {
					if (id.contains(stockStr) || name.contains(stockStr)) {
						MTLog.d("get " + name + "--" + id);
						results.add(stock);
						count++;
					}
				}
				//减少循环次数
				if(count > 50)
					break;
			}
			
			// Cleared before posting, so another update can start a search as soon as matching
			// ends; with no matches nothing is posted and the list stays empty.
			isSearching = false;
			if (results.size() > 0) {
				mUIHandler.obtainMessage(0, results).sendToTarget();
			}
		}
	}

	class SearchListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		/**
		 * One model serves as a probe for every row: its code and market are overwritten, then it
		 * is looked up in the saved list with contains.
		 */
		private MTCustomStockModel mStockModel;
		private Context mContext;

		public SearchListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(this.mContext);
			this.mStockModel = new MTCustomStockModel();
		}

		@Override
		public int getCount() {
			return mAdapterDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private class DataHandler {
			public TextView searchName;
			public TextView searchCode;
			public ImageView searchAddBtn;
			public ImageView searchHaveAdd;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler data = null;
			if (convertView == null || convertView.getTag() == null) {
				data = new DataHandler();
				convertView = mInflater.inflate(R.layout.search_view_item, null);
				data.searchName = (TextView) convertView.findViewById(R.id.search_name);
				data.searchCode = (TextView) convertView.findViewById(R.id.search_code);
				data.searchAddBtn = (ImageView) convertView.findViewById(R.id.search_btn_add);
				data.searchHaveAdd = (ImageView) convertView.findViewById(R.id.search_hint_have_added);
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(data);
			} else {
				data = (DataHandler) convertView.getTag();
			}
			Map<String, Object> stock = mAdapterDataList.get(position);
			String name = (String) stock.get("stockname");
			// The id splits at the dot into code and market: "SH" maps to 1, "SZ" to 2, and any
			// other suffix is parsed as the market number, so "600000.SH" gives code 600000 and
			// market 1.
			String splits[] = ((String) stock.get("stockid")).split("\\.");
			String id = splits[0];
			Integer market = 1;
			if (splits[1].equals("SH")) {
				market = 1;
			} else if (splits[1].equals("SZ")) {
				market = 2;
			} else {
				market = Integer.parseInt(splits[1]);
			}
			mStockModel.setStockId(id);
			mStockModel.setMarketId(market);
			if (mHasSavedStockList.contains(mStockModel)) {
				data.searchHaveAdd.setVisibility(View.VISIBLE);
				data.searchAddBtn.setVisibility(View.GONE);
				// A null tag makes a listener left on a recycled row return early once the row is
				// already saved.
				data.searchAddBtn.setTag(null);
			} else {
				data.searchHaveAdd.setVisibility(View.GONE);
				// The add button carries the added marker and the marker carries the row position,
				// so the click handler can find both the row data and the view to show.
				data.searchHaveAdd.setTag(position);
				data.searchAddBtn.setVisibility(View.VISIBLE);
				data.searchAddBtn.setTag(data.searchHaveAdd);
				data.searchAddBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Object _haveAddView = v.getTag();
						if (_haveAddView == null)
							return;
						ImageView haveAddView = (ImageView) _haveAddView;
						haveAddView.setVisibility(View.VISIBLE);
						int position = (Integer) haveAddView.getTag();
						// Positions outside the current list are ignored, since the data may have
						// been replaced after the row was drawn.
						if (position < 0 || position >= mAdapterDataList.size()) {
							return;
						}
						Map<String, Object> stock = mAdapterDataList.get(position);
						String splits[] = ((String) stock.get("stockid")).split("\\.");
						String id = splits[0];
						Integer market = 1;
						if (splits[1].equals("SH")) {
							market = 1;
						} else if (splits[1].equals("SZ")) {
							market = 2;
						} else {
							market = Integer.parseInt(splits[1]);
						}
						String name = (String) stock.get("stockname");
						mSavedCustomStockUtil.saveStock(market, id, name);
						//同步到服务器
						mSavedCustomStockUtil.synAddOneStockToRemote(market, id);
						ImageView addView = (ImageView) v;
						addView.setVisibility(View.GONE);
					}
				});
			}
			data.searchName.setText(name);
			data.searchCode.setText(id);

			return convertView;
		}
	}


	boolean isAdding = false;
	/**
	 * A second call made while the loop runs returns immediately.
	 */
	public void addAll(){
		if(isAdding){
			return;
		}
		isAdding = true;
		mContent.mAddAllStocks.setVisibility(GONE);
		for (Map<String, Object> stock:mAdapterDataList){
			String splits[] = ((String) stock.get("stockid")).split("\\.");
			String id = splits[0];
			Integer market = 1;
			if (splits[1].equals("SH")) {
				market = 1;
			} else if (splits[1].equals("SZ")) {
				market = 2;
			} else {
				market = Integer.parseInt(splits[1]);
			}
			String name = (String) stock.get("stockname");
			mSavedCustomStockUtil.saveStock(market, id, name);
			//同步到服务器
			mSavedCustomStockUtil.synAddOneStockToRemote(market, id);
		}
		// Re-reading the saved list lets every row redraw with its added marker.
		mHasSavedStockList = mSavedCustomStockUtil.getSavedList();
		mSearchListAdapter.notifyDataSetInvalidated();
		isAdding = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The code is the part of the id before the dot; the market comes from the MTJSONStock
		// built from it, not from the id's suffix.
		Map<String, Object> item = mAdapterDataList.get(position);
		String stockName = (String) item.get("stockname");
		String stockId = ((String) item.get("stockid")).split("\\.")[0];
		MTJSONStock stock = new MTJSONStock(stockId,0,"");
		Intent intent = new Intent(this.getContext(), MTDetailActivity.class);
		MTCacheStock instance = MTCacheStock.getInstance();
		// The shared cache is cleared before it is refilled, so no field from an earlier stock
		// stays in it when MTDetailActivity starts.
		instance.clear();
		instance.setId(stock.getStockID());
		instance.setName(stockName);
		instance.setMarketId(stock.getMarketID());
		mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1, stock.getMarketID());
		this.getContext().startActivity(intent);

	}
}
