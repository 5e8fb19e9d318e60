/*
 * Shows a simulated-trading holdings page: either a guide layout with an opening button, or a list
 * whose header shows account totals and whose rows show each held stock. Data is fetched with
 * SimulatedtradingAPI.simulate using type INDEX, or ACTIVE first when the user opens the feature.
 * onResponse parses the reply, stores the STIndex and posts UPDATE_UI, so UIHandler fills the
 * header through setTextData and refreshes PositionListAdapter from mPositionsList. The share
 * button fills a hidden share page, waits for a pre-draw pass, then posts GOTO_SHARE so share can
 * draw that page into a bitmap. The host activity is cast to both MTActivity and
 * MTSimulatedStockTradingActivity, so it must be both.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STIndex;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 持仓界面
 */
@SuppressLint("HandlerLeak")
public class MTSimulatedStockTradingPositionFragment extends MTBaseFragment
		implements View.OnClickListener, OnResponseListener, 
		AdapterView.OnItemClickListener {
	/**
	 * Kept across onCreateView calls, so the inflated tree and its wiring are built once and then
	 * reused.
	 */
	private View mContentView;
	/**
	 * Host activity, captured on the first inflate; every activity cast goes through it, and it is
	 * null until onCreateView has run.
	 */
	private Context mSelf;
	private RelativeLayout init_layout;// 初始界面
	private ListView position_list;// 展示持仓
	private BaseAdapter mPositionListAdapter;// 持仓列表
	private SimulatedtradingAPI mSimulatedtradingAPI;
	/**
	 * Latest INDEX payload, set in onResponse and read by setTextData, UIHandler and the share
	 * click; it stays null until the first successful INDEX reply.
	 */
	private STIndex mStIndex;// 返回包中数据
	private TextView sum_income_value;// 总收益
	private TextView sum_property;// 总资产
	private TextView expendable_fund;// 可用资金
	private TextView month_income;// 当月收益
	private UIHandler mUIHandler;
	/**
	 * Message codes that UIHandler.handleMessage switches on.
	 */
	final private int UPDATE_UI = 1;
	private final int GOTO_SHARE = 2;
	private TextView get_btn;// 我要开启模拟炒股界面
	private TextView mEarningView;// 收益金额
	private TextView mTotalEarningPercent;// 总收益率
	private TextView mMouthEarningPercent;// 月收益率
	private View mShareView;
	private final String TAG = "MTSimulatedStockTradingPositionFragment";
	/**
	 * Month income text exactly as shown, e.g. "+1.25%", which is copied into the share message;
	 * it stays empty until setTextData sees a non-null month profit.
	 */
	private String mEarningPercent;
	/**
	 * Shared by the adapter and the click handlers. Adapter positions index it directly, while
	 * onItemClick subtracts one because of the header row.
	 */
	private List<STIndex.Positions> mPositionsList;// 持仓列表
	private TextView mIncomeValueTitle;// 总收益标题
	/**
	 * Reset to false on each share click so that the pre-draw listener sends GOTO_SHARE only once
	 * per click.
	 */
	private Boolean hasMeasured;//判断视图是否绘制完成

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and wires the views. Later calls detach the cached view from its
		// old parent, because a View can have only one parent and adding it again would throw
		// IllegalStateException.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.st_positions, null);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Created here during onCreateView, so the handler binds to the main looper and its
		// messages run on the UI thread.
		mUIHandler = new UIHandler();
		mEarningPercent = "";
		init_layout = (RelativeLayout) mContentView
				.findViewById(R.id.init_layout);
		get_btn = (TextView) mContentView.findViewById(R.id.get_btn);
		get_btn.setOnClickListener(this);
		position_list = (ListView) mContentView
				.findViewById(R.id.position_list);
		LayoutInflater inflater = LayoutInflater.from(mSelf);
		View headView = inflater.inflate(R.layout.st_positions_heads, null);

		// The header and footer are inflated outside the content tree, so each gets the skin
		// applied separately.
		SkinManager.getInstance().injectSkin(headView);

		View bottomView = inflater.inflate(R.layout.live_bottom, null);

		SkinManager.getInstance().injectSkin(bottomView);

		mIncomeValueTitle = (TextView) headView.findViewById(R.id.yingkui_title);
		sum_income_value = (TextView) headView
				.findViewById(R.id.sum_income_value);
		sum_property = (TextView) headView.findViewById(R.id.sum_property);
		month_income = (TextView) headView.findViewById(R.id.month_income);
		expendable_fund = (TextView) headView.findViewById(R.id.expendable_fund);
		headView.findViewById(R.id.flaunt_btn).setOnClickListener(this);
		// The header takes list position 0, which is why onItemClick offsets row positions by one;
		// it is added before setAdapter, as older platforms require.
		position_list.addHeaderView(headView);
		position_list.addFooterView(bottomView);
		// The adapter reads mPositionsList directly, so the list shows no rows until UPDATE_UI
		// assigns it.
		mPositionListAdapter = new PositionListAdapter(mSelf);
		position_list.setAdapter(mPositionListAdapter);
		position_list.setOnItemClickListener(this);
		
		mShareView = mContentView.findViewById(R.id.share_page);
		mEarningView = (TextView) mShareView.findViewById(R.id.my_earning);
		mTotalEarningPercent = (TextView) mShareView.findViewById(R.id.total_earning_percent);
		mMouthEarningPercent = (TextView) mShareView.findViewById(R.id.mouth_earning_percent);
		// The stored flag picks the starting page: true shows the holdings list, false shows the
		// guide.
		showFirstPage(MTUserInfoManager.getInstance(mSelf).getStMoney());
	}

	/**
	 * Creates the API object lazily on first use and reuses that one instance for both request
	 * types.
	 */
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	/**
	 * 初始化持仓数据
	 */
	public void initData() {
		// The loading indicator is shown only once mSelf is set, since this can be reached from
		// setUserVisibleHint before onCreateView.
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		// The INDEX request reports back to onResponse because this fragment is passed as the
		// listener; only the type string differs from the call in activeUser.
		getSimulatedtradingAPI().simulate(this,
				MTUserInfoManager.getInstance(mSelf).getAuthToken(), "INDEX",
				null, null, null, null, null, null, null,null,null);
	}

	/**
	 * 激活用户状态
	 */
	private void activeUser() {
		// 显示加载框
		if (mSelf != null) {
			((MTActivity) mSelf).showLoadingDialog();
		}
		// ACTIVE request; on success, onResponse chains into initData, so activation is always
		// followed by a fresh INDEX load.
		getSimulatedtradingAPI().simulate(this,
				MTUserInfoManager.getInstance(mSelf).getAuthToken(), "ACTIVE",
				null, null, null, null, null, null, null,null,null);
	}

	/**
	 * Each time the page becomes visible it records a touch event and, only if the user has opened
	 * simulated trading, refetches holdings.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		if(isVisibleToUser){
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "simulationDealPositionsPage");
			if(MTUserInfoManager.getInstance(mSelf).getStMoney()){
				initData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * 显示引导页，判断持仓列表是否可见
	 * 
	 * @param boo
	 *            true为持仓可见 false为显示引导页
	 */
	private void showFirstPage(boolean boo) {
		// Keeps the guide and the list mutually exclusive: exactly one of the two is visible.
		if (boo) {
			init_layout.setVisibility(View.GONE);
			position_list.setVisibility(View.VISIBLE);
		} else {
			init_layout.setVisibility(View.VISIBLE);
			position_list.setVisibility(View.GONE);
		}
	}

	/**
	 * Dismisses the dialog before parsing, so it closes on every outcome. Only URLs containing
	 * "Simulate" are parsed. On code "200", type ACTIVE triggers initData and type INDEX stores
	 * the index and posts UPDATE_UI. Code 990502 goes to setTokenInvalid, and any other code shows
	 * the server message as a toast.
	 */
	@Override
	public void onResponse(Object result, String url, boolean isSuccess) {
		super.onResponse(result, url, isSuccess);
		((MTActivity)mSelf).dismissLoadingDialog();
		try {
			// A null result counts as a network failure; the catch below turns it into the
			// network-error toast.
			if (result == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String resultJson = (String) result;
			// 返回数据解析
			if (url.contains("Simulate")) {
				MTBaseModel baseModel = FastJSONParser.getBean(resultJson,
						MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					// The code is compared as a string, so "200" must match exactly.
					if (code.equals("200")) {
						MTDataModel dataModel = baseModel.getResult();
						if (dataModel != null && dataModel.getType() != null) {
							if (dataModel.getType().equals("ACTIVE")) {// 激活用户状态
								initData();
							} else if (dataModel.getType().equals("INDEX")) {
								mStIndex = dataModel.getIndex();
								if (mStIndex != null) {
									// Posted only when the index is present, so UIHandler can read
									// mStIndex without a null check.
									mUIHandler.sendEmptyMessage(UPDATE_UI);
								}
							}
						}
					}else if (code.equals("990502")) {
						((MTActivity)mSelf).setTokenInvalid((MTSimulatedStockTradingActivity)mSelf);
					}else {
						if(baseModel != null){
							Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(mSelf, R.string.string_net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 为view 添加数据 到界面
	 */
	public void setTextData() {
		// Fills the header from mStIndex. The sign of a value picks its colour: RED for zero or
		// above, GREEN below zero.
		Float profit = mStIndex.getTotalProfit();// 总收益
		Float totalAssets = mStIndex.getTotalAssets();// 总资产
		Float availableMoney = mStIndex.getAvailableMoney();// 可用资金
		Float monthProfit = mStIndex.getMonthProfit();// 当月收益
		Float mEarnRate = mStIndex.getPositions();// 总收益率
		mStIndex.getHoldDays();// 持仓天数
		mStIndex.getMonthTradeNum();// 当月交易天数
		
		// Zero profit counts as a gain and is shown in RED.
		if (profit >= 0) {
			sum_income_value.setTextColor(MTConst.RED);
			mIncomeValueTitle.setTextColor(MTConst.RED);
		}else if(profit < 0){
			sum_income_value.setTextColor(MTConst.GREEN);
			mIncomeValueTitle.setTextColor(MTConst.GREEN);
		}else{
			sum_income_value.setTextColor(Color.BLACK);
			mIncomeValueTitle.setTextColor(Color.BLACK);
		}
		((MTActivity) mSelf)
		.setNumberToText(sum_income_value, profit, false, false);
				
		((MTActivity) mSelf)
		.setNumberToText(sum_property, totalAssets, false, false);
		((MTActivity) mSelf).setNumberToText(expendable_fund, availableMoney, false, false);
		if(monthProfit != null){
			// Month profit is a fraction, scaled to a percent. For example, 0.0125 becomes 1.25
			// and shows "+1.25%" in red, while -0.003 shows "-0.30%" in green, since the format
			// keeps the minus sign.
			float profitFixed = monthProfit*100;
			if(profitFixed >= 0){
				month_income.setTextColor(MTConst.RED);			
				month_income.setText("+" + String.format("%.2f", profitFixed) + "%");
			}else{
				month_income.setTextColor(MTConst.GREEN);			
				month_income.setText(String.format("%.2f", profitFixed) + "%");
			}
			// Saved so that share can quote the same text the header shows.
			mEarningPercent = month_income.getText().toString();
		}
		if(mEarnRate != null){
			Float.valueOf(mEarnRate * 100);
		}
	}

	@Override
	public void onClick(View v) {
		// get_btn opens simulated trading and activates the account; flaunt_btn fills the share
		// page and schedules the share.
		switch (v.getId()) {
		case R.id.get_btn:
			// The flag is saved before activeUser so that the later UPDATE_UI passes the
			// getStMoney check in UIHandler.
			MTUserInfoManager.getInstance(mSelf).setStMoney(true);
			init_layout.setVisibility(View.GONE);
			position_list.setVisibility(View.VISIBLE);
			((MTSimulatedStockTradingActivity) mSelf).mViewPager
					.setCurrentItem(0);
			// Moves the pager to page 0 first, then sends the ACTIVE request, whose reply loads
			// the holdings.
			activeUser();// 激活用户状态
			break;
		case R.id.flaunt_btn:	
			// Must be reset before the new listener is added, or a previous click's true value
			// would block the message.
			hasMeasured = false;
			if (mStIndex != null) {
				Float totalProfit = mStIndex.getTotalProfit();// 总收益
				Float monthProfit = mStIndex.getMonthProfit();// 当月收益
				if(totalProfit >=0){
					mEarningView.setTextColor(MTConst.RED);			
				}else if(totalProfit < 0){
					mEarningView.setTextColor(MTConst.GREEN);	
				}
				mEarningView.setText(String.format("%.2f", mStIndex.getTotalProfit()));
				// Total percent is totalProfit / 100000 * 100. For example, 2500 gives 0.025, then
				// 2.50, shown as "+2.50%" in red.
				Float totalEarnPercent = Float.valueOf(totalProfit/100000);
				totalEarnPercent = totalEarnPercent * 100;
				if(totalEarnPercent >= 0){
					mTotalEarningPercent.setTextColor(MTConst.RED);			
					mTotalEarningPercent.setText("+" + String.format("%.2f", totalEarnPercent) + "%");
				}else{
					mTotalEarningPercent.setTextColor(MTConst.GREEN);
					mTotalEarningPercent.setText(String.format("%.2f", totalEarnPercent) + "%");
				}
				// A missing month profit shows the no-data placeholder in red instead of a
				// percent.
				if(monthProfit == null){
					mMouthEarningPercent.setTextColor(MTConst.RED);
					mMouthEarningPercent.setText(getResources().getString(R.string.string_null_data_short));
				}else if(monthProfit >= 0){
					mMouthEarningPercent.setTextColor(MTConst.RED);			
					mMouthEarningPercent.setText("+" + String.format("%.2f", monthProfit * 100) + "%");
				}else{
					mMouthEarningPercent.setTextColor(MTConst.GREEN);	
					mMouthEarningPercent.setText(String.format("%.2f", monthProfit * 100) + "%");
				}
			}else{
				// With no index loaded yet, all three share fields show the placeholder.
				mEarningView.setTextColor(MTConst.RED);
				mTotalEarningPercent.setTextColor(MTConst.RED);
				mMouthEarningPercent.setTextColor(MTConst.RED);
				mEarningView.setText(getResources().getString(R.string.string_null_data_short));
				mTotalEarningPercent.setText(getResources().getString(R.string.string_null_data_short));
				mMouthEarningPercent.setText(getResources().getString(R.string.string_null_data_short));
			}
			// share sizes its bitmap from the share view's width and height, so it waits for a
			// layout pass after the new text is set.
			final ViewTreeObserver observer = mMouthEarningPercent    //监听月收益率控件视图绘制完成
	                  .getViewTreeObserver();
	          // Each click adds a listener that removes itself after its first pass, sending the
	          // message once. Returning true lets the draw go ahead.
	          observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	              @Override
	              public boolean onPreDraw() {
						if(!hasMeasured){
							mUIHandler.sendEmptyMessage(GOTO_SHARE);
							hasMeasured = true;
						}
						mMouthEarningPercent.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});      	
	        	
			break;

		default:
			break;
		}
	}
	/**
	 * 持仓界面点击事件监听
	 * @param view
	 */
	public void addListener(View view){
		// Sets one listener that reads the row index from the view's tag and dispatches on the
		// view's own id. The tag must already hold an Integer, which setListTextData provides.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recycled row views are re-tagged on every bind, so this always reads the row
				// currently shown.
				int posID = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.trade_detail_btn:// 交易详情
					// The detail page receives the stock name, stock id and market id as extras.
					Intent intent = new Intent(mSelf, MTSimulatedStockPositionDetailActivity.class);
					intent.putExtra("NAME", mPositionsList.get(posID).getStockName());
					intent.putExtra("CODE", mPositionsList.get(posID).getStockID());
					intent.putExtra("MARKET_ID", mPositionsList.get(posID).getMarketID());
					startActivity(intent);
					((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					break;
				// Buy and sell both switch the pager and call getSearchResult with the stock; buy
				// passes null as the fourth argument, while sell passes the row's available
				// balance.
				case R.id.buy_btn:// 买入
					((MTSimulatedStockTradingActivity) mSelf).mViewPager
							.setCurrentItem(0);
					((MTSimulatedStockTradingActivity) mSelf)
							.setmOldPostion(R.id.simulated_trading_buy);
					((MTSimulatedStockTradingActivity) mSelf).getSearchResult(
							mPositionsList.get(posID).getStockName(),
							mPositionsList.get(posID).getStockID(),
							mPositionsList.get(posID).getMarketID(), null);
					break;
				case R.id.sell_btn:// 卖出
					((MTSimulatedStockTradingActivity) mSelf).mViewPager
							.setCurrentItem(1);
					((MTSimulatedStockTradingActivity) mSelf)
							.setmOldPostion(R.id.simulated_trading_sale);
					((MTSimulatedStockTradingActivity) mSelf).getSearchResult(
							mPositionsList.get(posID).getStockName(),
							mPositionsList.get(posID).getStockID(),
							mPositionsList.get(posID).getMarketID(), mPositionsList.get(posID).getAvl_bal());
					break;
				}
				
			}
		});
	}
	/**
	 * Runs on the main looper and updates views for the messages posted by onResponse and the
	 * share click.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI: // 更新持仓界面
				// The flag is checked again, so an update is skipped while simulated trading has
				// not been opened.
				if (MTUserInfoManager.getInstance(mSelf).getStMoney()) {
					setTextData();
					// The list is assigned before notifyDataSetChanged so that getCount sees the
					// new rows.
					mPositionsList = mStIndex.getPositionsList();
					mPositionListAdapter.notifyDataSetChanged();
					((MTSimulatedStockTradingActivity)mSelf).setmAvailableMoney(mStIndex.getAvailableMoney());
				}
				break;
			case GOTO_SHARE: //进行分享
				// Runs after the share page's pre-draw pass, once its size is known.
				share();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * 分享功能
	 */
	public void share(){		
		// The message quotes mEarningPercent, so that part is empty unless setTextData has seen a
		// month profit.
		String displayText = "伙伴们，我在星舟模拟炒股月均收益率已达"+ mEarningPercent +
				"啦，快来和我一起模拟炒股吧！";
		// The share page is made visible only while it is drawn into an ARGB_8888 bitmap of its
		// current size, then the list is restored. This needs a laid-out view with non-zero width
		// and height.
		mShareView.setVisibility(View.VISIBLE);
		position_list.setVisibility(View.GONE);
		Bitmap bitmap = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		mShareView.draw(canvas);
		mShareView.setVisibility(View.GONE);
		position_list.setVisibility(View.VISIBLE);
		
		// The rendered bitmap is wrapped as a UMImage and handed to MTConst.share together with
		// the message text.
		UMImage image = new UMImage(getActivity(), bitmap);
		MTConst.share(getActivity(), "星舟", displayText + "@星舟官方 " + "来自：星舟"+ "http://web.example",image);				
	}
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 持仓列表适配器
	 */
	@SuppressLint("InflateParams")
	class PositionListAdapter extends BaseAdapter {
		/**
		 * Context used only to build the inflater for row views.
		 */
		private Context mContext;
		private LayoutInflater mInflater;

		public PositionListAdapter(Context mContext) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			// A null or empty list gives a count of zero, so only the header and footer appear.
			if (mPositionsList == null || mPositionsList.size() <= 0) {
				return 0;
			} else {
				return mPositionsList.size();
			}

		}

		/**
		 * Rows are looked up in mPositionsList by position, not through getItem or getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * View-holder pattern: a new row view caches its children in a DataHandler stored as its
		 * tag, and a recycled row view reuses that holder.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DataHandler handler = null;
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.st_positions_listitem, null);
				handler.stock_name = (TextView) convertView.findViewById(R.id.stock_name);
				handler.stock_id = (TextView) convertView.findViewById(R.id.stock_id);
				handler.now_price = (TextView) convertView.findViewById(R.id.now_price);
				handler.market_value = (TextView) convertView.findViewById(R.id.market_value);
				handler.position_count = (TextView) convertView.findViewById(R.id.position_count);
				handler.profit = (TextView) convertView.findViewById(R.id.profit);
				handler.average_cost = (TextView) convertView.findViewById(R.id.average_cost);
				handler.vendibility_count = (TextView) convertView.findViewById(R.id.vendibility_count);
				handler.trade_detail_btn = (LinearLayout) convertView.findViewById(R.id.trade_detail_btn);
				handler.buy_btn = (LinearLayout) convertView.findViewById(R.id.buy_btn);
				handler.sell_btn = (LinearLayout) convertView.findViewById(R.id.sell_btn);
				// The skin is applied once, when a row view is first inflated.
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			// Every call refills the row, because a recycled view still shows the previous row's
			// data.
			setListTextData(handler, position);
			return convertView;
		}

		/**
		 * 设置持仓栏目中数据
		 * @param handler
		 * @param position
		 */
		public void setListTextData(DataHandler handler, int position) {
			handler.stock_name.setText(mPositionsList.get(position)
					.getStockName());
			handler.stock_id.setText(mPositionsList.get(position).getStockID());
			// The current price is coloured against the previous close: 10.5 against 10.2 is red,
			// a lower price is green, and an equal price or a missing close is white.
			Float price = mPositionsList.get(position).getPrice();// 现价
			Float YClose = mPositionsList.get(position).getYclose();// 昨收
			// A missing or zero current price is shown as the no-data placeholder instead of a number.
			if (price == null || 0 == price) {
				handler.now_price.setTextColor(getResources().getColor(R.color.search_lhzh));
				handler.now_price.setText(getResources().getString(R.string.string_null_data_short));
			} else {
				if(YClose != null && price > YClose){
					handler.now_price.setTextColor(MTConst.RED);
				}else if(YClose != null && price < YClose){
					handler.now_price.setTextColor(MTConst.GREEN);
				}else{
					handler.now_price.setTextColor(MTConst.WHITE_TEXT);
				}
				((MTActivity) mSelf).setNumberToText(handler.now_price, price, false, false);
			}
			Float profit = mPositionsList.get(position).getProfit();
			// Profit is prefixed with "+" when not negative. For example, 12.3 shows "+12.30" in
			// red and -4 shows "-4.00" in green.
			if(profit != null){
				if(profit >= 0){
					handler.profit.setTextColor(MTConst.RED);
					handler.profit.setText("+" + String.format("%.2f", profit));
				}else{
					handler.profit.setTextColor(MTConst.GREEN);
					handler.profit.setText(String.format("%.2f", profit));
				}
			}
					
			((MTActivity)mSelf).setNumberToText(handler.market_value, mPositionsList.get(position).getMkt_value(),false, false);
			((MTActivity)mSelf).setNumberToText(handler.average_cost, mPositionsList.get(position).getAvgCost(),false, false);
			((MTActivity)mSelf).setNumberToText(handler.position_count, mPositionsList.get(position).getBal(),true, false);
			((MTActivity)mSelf).setNumberToText(handler.vendibility_count, mPositionsList.get(position).getAvl_bal(),true, false);
			//给各个按钮设置标识位
			handler.trade_detail_btn.setTag(position);
			// Tags are set before listeners are attached, so a click reads this bind's position.
			handler.buy_btn.setTag(position);
			handler.sell_btn.setTag(position);
			//位每个按钮添加监听事件
			addListener(handler.trade_detail_btn);
			// setOnClickListener replaces any earlier listener, so rebinding a recycled view
			// leaves each button with just one.
			addListener(handler.buy_btn);
			addListener(handler.sell_btn);		
		}

		/**
		 * 数据holder类
		 */
		private class DataHandler {
			/**
			 * Child views cached for one row view, so findViewById runs only on first inflate.
			 */
			public TextView stock_name;// 股票名称
			public TextView stock_id;// 股票代码
			public TextView now_price;// 现价
			public TextView market_value;// 市值
			public TextView position_count;// 持仓数量
			public TextView profit;// 盈亏
			public TextView average_cost;// 平均成本
			public TextView vendibility_count;// 可售数量
			public LinearLayout trade_detail_btn;// 交易详情按钮
			public LinearLayout buy_btn;// 买入按钮
			public LinearLayout sell_btn;// 卖出按钮
		}
	}
	/**
	 * Position 0 is the header, rows 1 through size map to index position-1, and the footer at
	 * size+1 is rejected. For example, with 3 holdings, position 2 opens index 1 and position 4
	 * returns. The intent carries no extras; the stock is passed only through the cleared and
	 * refilled MTCacheStock singleton.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		if(mPositionsList == null){
			return;
		}
		// 列表第一项为表头，需减一
		if(position<=0||position>mPositionsList.size()){
			return;
		}
		Intent intent = new Intent(mSelf,MTDetailActivity.class);
		int marketId = mPositionsList.get(position-1).getMarketID();
		String name = mPositionsList.get(position-1).getStockName();
		String id = mPositionsList.get(position-1).getStockID();
		// The shared cache is cleared before being filled, so no fields from an earlier stock
		// remain.
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		cacheStock.clear();
		cacheStock.setId(id);
		cacheStock.setName(name);
		cacheStock.setMarketId(marketId);
		startActivity(intent);
	}
	/**
	 * Always returns false for this fragment.
	 */
	@Override
	public boolean isDisable() {
		return false;
	}
}
