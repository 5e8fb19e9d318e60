/*
 * Shows the user's pending simulated-trading orders in a list and lets them cancel one through a
 * confirmation dialog. Each time the page becomes visible, initData asks the trading API for "CMI"
 * data. onResponse parses the JSON, stores the result model and posts UPDATE_UI to the handler.
 * The handler reads the order list from that model, shows or hides the no-data header and
 * refreshes the adapter, which draws its rows from the shared mCommissionList. A row's cancel
 * button sends that order's fields to the host activity's hint dialog, so the host must be an
 * MTSimulatedStockTradingActivity.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STCMI;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MTSimulatedStockTradingCancelFragment extends MTBaseFragment {
	private final String TAG = "MTSimulatedStockTradingCancelFragment";
	private Context mSelf;
	private ListView mOrderList;
	private BaseAdapter mOrderListAdapter;

	private SimulatedtradingAPI mSimulatedtradingAPI;
	private MTDataModel mDataModel;
	/**
	 * Shared by the handler, which replaces it, and the adapter, which only reads it; null until
	 * the first successful load.
	 */
	private List<STCMI> mCommissionList;
    /**
     * Fields of the order whose cancel button was last tapped; written only by the row click
     * listener.
     */
    private String mStockCode;
    private String mStockName;
    private int mMarkeId;
    private float mCancelPrice;
    private float mCancelAmount;
    
    private final int UPDATE_UI = 0x1;

	private View mContentView;
	private View mNoDataView;
    
    /**
     * Created in setupViews on the main thread, so list and adapter updates run on the UI thread
     * even when onResponse runs elsewhere.
     */
    private class UIHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		if (msg.what == UPDATE_UI) {
    			mCommissionList = mDataModel.getCmi();
    			if (mCommissionList != null && mCommissionList.size() > 0) {
    				mOrderList.removeHeaderView(mNoDataView);
    			} else {
    				// The guard stops repeated empty responses from stacking the no-data view as
    				// several headers.
    				if (mOrderList.getHeaderViewsCount() == 0) {
    					mOrderList.addHeaderView(mNoDataView);//没有数据显示
    				}
    			}
    			
    			mOrderListAdapter.notifyDataSetChanged();
    		}
    		
    		super.handleMessage(msg);
    	}
    }
    
    private UIHandler mUIHandler;

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so the list and adapter survive view
		// recreation. A cached view still attached to an old parent is detached first, because a
		// view can have only one parent.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.st_simulated_stock_cancel, null);
			setupViews();
		} else {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		
		return mContentView;
	}
    
	@SuppressLint("InflateParams")
	private void setupViews() {
		// onResponse posts to this handler, so setupViews must have run before a response arrives.
		mUIHandler = new UIHandler();
		
    	mOrderList = (ListView)mContentView.findViewById(R.id.order_list);
    	
    	LayoutInflater inflater = LayoutInflater.from(mSelf);
    	View bottom = inflater.inflate(R.layout.live_bottom, null);
    	
    	mNoDataView = inflater.inflate(R.layout.bottom_no_data, null);
    	SkinManager.getInstance().injectSkin(mNoDataView);
    	
    	// Passing false makes the footer unselectable, so taps on it are not list clicks.
    	mOrderList.addFooterView(bottom, null, false);

    	mOrderListAdapter = new OrderListAdapter(mSelf);
    	mOrderList.setAdapter(mOrderListAdapter);
	}

    class OrderListAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	private Context mContext;

    	public OrderListAdapter(Context context) {
    		mContext = context;
    		mInflater = LayoutInflater.from(context);
    	}
		
		@Override
		public int getCount() {
			// With no list loaded the adapter reports zero rows, so getView never indexes a null
			// list.
			return mCommissionList != null? mCommissionList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			// View-holder pattern: a new row inflates its layout once and stores the looked-up
			// views in the tag, and a recycled row reuses them.
			View convertView = contentView;
			DataHandler holder = null;
			
			if (convertView == null) {
				holder = new DataHandler();
				
				convertView = mInflater.inflate(R.layout.st_simulated_stock_cancel_lvitem, null);
				holder.cancel = (LinearLayout)convertView.findViewById(R.id.cancel);
				holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
				holder.stockId = (TextView) convertView.findViewById(R.id.stock_id);
				holder.commissionPrice = (TextView) convertView.findViewById(R.id.commission_price);
				holder.commissionTime = (TextView) convertView.findViewById(R.id.commission_time);
				holder.operation = (TextView) convertView.findViewById(R.id.operation);
				holder.commissionAmount = (TextView) convertView.findViewById(R.id.commission_amount);
				holder.frozenCapital = (TextView) convertView.findViewById(R.id.frozen_capital);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(holder);
			} else {
				holder = (DataHandler)convertView.getTag();
			}

			holder.stockName.setText(mCommissionList.get(position).getStockName());
			holder.stockId.setText(mCommissionList.get(position).getStockID());
			Float amount = mCommissionList.get(position).getAmount();
			Float price = mCommissionList.get(position).getPrice();
			((MTActivity)mSelf).setNumberToText(holder.commissionPrice, price, false, false);
			((MTActivity)mSelf).setNumberToText(holder.commissionAmount, amount, true, true);

			// Frozen capital is amount times price and is shown only when both are present, e.g.
			// amount 100 and price 12.5 give 1250.
			if (amount != null && price != null) {
				Float capital = amount * price;
				((MTActivity)mSelf).setNumberToText(holder.frozenCapital, capital, false, true);
			}
			
			
			// Only the first ten characters of the order time are shown.
			String dateStr = mCommissionList.get(position).getTime().substring(0, 10);
			holder.commissionTime.setText(dateStr);
			
			// Oper 0 shows a green sale label and oper 1 a red buy label.
			if (mCommissionList.get(position).getOper() == 0) {
				holder.operation.setTextColor(MTConst.GREEN);
				holder.operation.setText(getResources().getString(R.string.string_live_sale));
			} else if (mCommissionList.get(position).getOper() == 1) {
				holder.operation.setTextColor(MTConst.RED);
				holder.operation.setText(getResources().getString(R.string.string_live_buy));
			}
			
			// The position is stored on the button, so the listener reads the row the view
			// currently shows rather than the one it was first built for.
			holder.cancel.setTag(position);
			holder.cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					mStockCode = mCommissionList.get(pos).getStockID();
					mStockName = mCommissionList.get(pos).getStockName();
					mMarkeId = mCommissionList.get(pos).getMarketID();
					mCancelPrice = mCommissionList.get(pos).getPrice();
					mCancelAmount = mCommissionList.get(pos).getAmount(); 
			    	((MTSimulatedStockTradingActivity)mSelf).showHintDialog(mStockCode, mStockName, mMarkeId, mCancelPrice, (int) mCancelAmount, 2, "" + mCommissionList.get(pos).getId(), mCommissionList.get(pos).getOper());
				}
				
			});
			
			return convertView;
		}
		
		// 数据加载Handler
		// 将先要更新UI的List包含的信息放在Handler中
		private class DataHandler
		{
			public TextView stockName;
			public TextView stockId;
			public TextView commissionPrice;
			public TextView commissionTime;
			public TextView operation;
			public TextView commissionAmount;
			public TextView frozenCapital;
			public TextView state;
			public LinearLayout cancel;
		}
	}
	
	/**
	 * The API object is created on first use and reused for later requests.
	 */
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}
	
	/**
	 * Shows the activity's loading indicator only when the fragment has a context, then requests
	 * "CMI" data with the stored auth token. The result comes back through onResponse.
	 */
	public void initData() {
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity)mSelf).showLoading();
		}
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "CMI", null, null, null, null, null, null, null, null, null);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "simulationDealRevokePage");
			initData();
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResponse(Object response, String url, boolean isTackBack) {
		super.onResponse(response, url, isTackBack);
		((MTActivity)mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			
			String strResponse = (String)response;
			
			if (url.contains("Simulate")) { // 模拟数据
				MTBaseModel baseModel = FastJSONParser.getBean(strResponse, MTBaseModel.class);
				if (baseModel != null) {
					String msgCode = baseModel.getCode();
					if ("200".equals(msgCode)) {
						mDataModel = baseModel.getResult();
						if (mDataModel != null && mDataModel.getType() != null && mDataModel.getType().equals("CMI")) {
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else if ("990502".equals(msgCode)) {
						((MTActivity)mSelf).setTokenInvalid((MTSimulatedStockTradingActivity)mSelf);
					} else {
						Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
