/*
 * Shows one simulated-trading stock position: a header with market value, profit ratio, cost per
 * share, floating profit and share counts, above a list of trade records. Each resume and each
 * refresh click sends a POSITIONDETAIL request, and onResponse parses the reply; on code 200 it
 * stores the detail and posts UPDATE_UI to UIHandler. The handler fills the header first, which
 * records the cost per share in mPrePrice, then swaps in the record list and notifies the adapter,
 * whose sell rows compute profit against that cost. The back button and the back key both finish
 * with the same slide-out animation.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STPositionsDetail;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

/**
 * 功能描述：模拟炒股持仓详情
 */

@SuppressLint("HandlerLeak")
public class MTSimulatedStockPositionDetailActivity extends MTActivity implements View.OnClickListener, OnResponseListener {
	private final String TAG="MTSimulatedStockPositionActivity";
	private SimulatedtradingAPI mSimulatedtradingAPI;
	private UIHandler mUIHandler;

	private LinearLayout mHeadLayout; // 头部信息(数值背景色改变)
	private RelativeLayout mTitletLayout;  // 股票名称信息背景(数值背景色改变)
	private ListView record_list; // 交易记录
	private PositionsDetailListAdapter mPositionsDetailListAdapter; // 交易记录适配器

	private TextView stock_name; // 股票名称
	private TextView stock_id; // 股票代码
	private String mStockName, mStockId;

	private ImageView btn_back; // 返回
	private RefreshLoadingBtn btn_refresh; // 刷新

	private String mUserToken; // 令牌
	
	private TextView market_value; // 股票市值
	private TextView loss_ratio; // 盈亏比例
	private TextView per_share_cost; // 每股成本
	private TextView float_loss; // 盈亏
	private TextView position_count; // 持仓
	private TextView vendibility_count; // 可卖
	private int mMarketId;

	private static final int UPDATE_UI=1;
	private STPositionsDetail mPositionDetail; // 列表数据

	/**
	 * Stays null until the first UPDATE_UI, so the adapter shows no rows before data arrives.
	 */
	private List<STPositionsDetail.PositionDetail> mPositionDetailList; // 表格详细数据
	/**
	 * Set from the per-share cost in setTextData and read by the adapter to compute profit on sell
	 * rows, so it must be assigned before the list is refreshed.
	 */
	private float mPrePrice; // 前一次(成本价)


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_positions_detail); // 布局

		// 初始化相关的变量
		initView();
	}
	
	@SuppressLint("InflateParams")
	private void initView() {
		
		Intent intent = getIntent();
		if (intent != null) {
			mStockName = intent.getStringExtra("NAME");
			mStockId = intent.getStringExtra("CODE");
			// The market id falls back to -1 when the extra is missing, and it is sent as text in
			// each request.
			mMarketId = intent.getIntExtra("MARKET_ID",-1);
		}
		
		// The handler is created on the main thread here, so UPDATE_UI messages are handled on the
		// main looper, where views may be changed.
		mUIHandler=new UIHandler();
		mSimulatedtradingAPI = new SimulatedtradingAPI();
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();

		record_list=(ListView) findViewById(R.id.record_list);
		mTitletLayout=(RelativeLayout) findViewById(R.id.title_layout);

		stock_name=(TextView) findViewById(R.id.stock_name); // 股票名称
		stock_id=(TextView) findViewById(R.id.stock_id); // 股票代码
		
		btn_refresh=(RefreshLoadingBtn) findViewById(R.id.btn_refresh); // 刷新按钮
		btn_back=(ImageView) findViewById(R.id.btn_back); // 返回按钮
		
		// listview头部视图
		View v = LayoutInflater.from(this).inflate(
				R.layout.st_positions_detail_heads, null);
		mHeadLayout=(LinearLayout) v.findViewById(R.id.header_linear);
		market_value=(TextView) v.findViewById(R.id.market_value);
		loss_ratio=(TextView) v.findViewById(R.id.loss_ratio); // 盈亏比例
		per_share_cost= (TextView) v.findViewById(R.id.per_share_cost); // 每股成本
		float_loss=(TextView) v.findViewById(R.id.float_loss); // 盈亏
		position_count=(TextView) v.findViewById(R.id.position_count); // 持仓
		vendibility_count=(TextView) v.findViewById(R.id.vendibility_count); // 可卖
		
		// The header is added before setAdapter and scrolls with the trade records as the list's
		// first item.
		record_list.addHeaderView(v);	
				
		mPositionsDetailListAdapter = new PositionsDetailListAdapter(this);
		record_list.setAdapter(mPositionsDetailListAdapter);
		
		btn_refresh.setOnClickListener(this);	
		btn_back.setOnClickListener(this);
		
		// Intent values show at once; setTextData later overwrites both with the name and code
		// from the server.
		if (mStockName != null && !mStockName.equals("")) {
			stock_name.setText(mStockName); // 设置股票名称
		}

		if (mStockId != null && !mStockId.equals("")) {
			stock_id.setText(mStockId); // 设置股票Id	
		}

	}

	private void initData() {
		// The dialog is dismissed at the start of onResponse, whatever the outcome.
		showLoadingDialog();
		
			// Only the request type, market id and stock code are filled in; the other parameters
			// are null for this request type.
			mSimulatedtradingAPI.simulate(this,mUserToken,"POSITIONDETAIL",mMarketId+"",mStockId,null,null,null,null,null,null,null);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MTTouchHistoryUtil.getInstance(this).saveTouchEvent(1001, "simulationDealPositionsDetailPage");
		// Making the request in onResume reloads the position each time the screen comes back to
		// the foreground, not only when it is created.
		initData();
	}

	@Override
	public void onResponse(Object response, String url, boolean success) {
		super.onResponse(response, url, success);
		
		dismissLoadingDialog();
		
		try {
			// A null response becomes NETWORK_ERROR, so the catch block below shows the
			// network-error toast.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			
			String resultStr = (String) response;

			if (url.contains("Simulate")) {
				MTBaseModel baseModel1 = FastJSONParser.getBean(resultStr, MTBaseModel.class);

				
				if (null != baseModel1) {
					String code = baseModel1.getCode();
					// Code 200 with result type POSITIONDETAIL updates the screen, 990502 marks
					// the token invalid, and any other code shows the server message as a toast.
					if (code.equals("200")) {						
						MTDataModel result = baseModel1.getResult();
						if (null != result && null != result.getType()
								&& result.getType().equals("POSITIONDETAIL")) {
							mPositionDetail = result.getPositionsDetail(); // 获取列表数据
							// The update goes through the handler instead of changing views here.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}			
					} else if (code.equals("990502")) {
						setTokenInvalid(this);
					} else {
						if(baseModel1 != null){
							Toast.makeText(this,baseModel1.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}		
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setTextData() {

		// Requires mPositionDetail to be set; the handler calls this only after a successful
		// response.
		mStockName = mPositionDetail.getStockName(); // 股票名称
		mStockId = mPositionDetail.getStockID(); // 股票代码
		stock_name.setText(mStockName);
		stock_id.setText(mStockId);


		mPositionDetail.getPrice(); // 参考价
		mPositionDetail.getChangeRate(); // 涨跌幅
		Float mkt_value = mPositionDetail.getMkt_value() ; // 股票市值
		Float profitRate = mPositionDetail.getProfitRate(); // 盈亏比例
		Float cost = mPositionDetail.getCost(); // 每股成本

		mPrePrice = cost; // 获取每股成本

		Float profit = mPositionDetail.getProfit(); // 浮动盈亏

		Float positions = mPositionDetail.getPositions(); // 持仓

		// Converted through intValue, so any fractional part is dropped before the count is shown.
		Float availableNum = (float) mPositionDetail.getAvilableNum().intValue(); // 可卖

		Float positionsNum = (float) mPositionDetail.getPositionsNum().intValue(); // 持仓

		// 参考价、涨跌幅、股票市值、盈亏比例、每股成本、浮动盈亏、持仓、可卖
		setNumberToText(market_value, mkt_value, false, false); // 市值

		if (profitRate != null) {

			// The ratio arrives as a fraction and is scaled to a percentage: 0.0523 shows "+5.23%"
			// and -0.012 shows "-1.20%". Zero counts as non-negative and gets the "+". A null
			// ratio leaves the previous text in place.
			Float profitRateTemp = profitRate * 100;
			// 盈亏比例
			if (profitRateTemp >= 0) {
				loss_ratio.setTextColor(MTConst.WHITE);
				loss_ratio.setText("+" + String.format("%.2f", profitRateTemp)
						+ "%");
			} else {
				loss_ratio.setTextColor(MTConst.WHITE);
				loss_ratio.setText(String.format("%.2f", profitRateTemp) + "%");
			}

		}

		setNumberToText(per_share_cost, cost, false, false); // 每股成本

		// The sign of the floating profit picks the background of both the header and the title.
		// Zero or more uses red with a leading "+", so 35.5 shows "+35.50"; below zero uses green,
		// with the minus sign coming from formatting.
		if (profit != null) {

			// 浮动盈亏
			if (profit >= 0) { // 红色背景
				mHeadLayout.setBackgroundColor(getResources().getColor(
						R.color.chart_group_red));
				mTitletLayout.setBackgroundColor(getResources().getColor(
						R.color.chart_group_red));
				float_loss.setTextColor(MTConst.WHITE);
				float_loss.setText("+" + String.format("%.2f", profit));
			} else { // 绿色背景
				mHeadLayout.setBackgroundColor(getResources().getColor(
						R.color.detail_green));
				mTitletLayout.setBackgroundColor(getResources().getColor(
						R.color.detail_green));
				float_loss.setTextColor(MTConst.WHITE);
				float_loss.setText(String.format("%.2f", profit));
			}

		}

		setNumberToText(position_count, positionsNum, true, false); // 持仓数量
		setNumberToText(vendibility_count, availableNum, true, false); // 可卖数量

		if (positions != null) {
			Float positionsTemp = positions * 100; // 持仓

		}


		// 查询年月日时间
		String queryTime = mPositionDetail.getTime();
		String year = queryTime.substring(0, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// overridePendingTransition is called right after finish, so the exit uses the
			// come-from-left and move-to-right animations.
			case R.id.btn_back: // 返回
				MTSimulatedStockPositionDetailActivity.this.finish();
				overridePendingTransition(R.anim.come_from_left,R.anim.move_to_right);
				break;
			case R.id.btn_refresh: // 刷新
				// Refresh repeats the same request as onResume and shows the loading dialog again.
				initData();
				break;


			default:
				break;
		}

	}

	/**
	 * 重写手机上的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here; repeats with a non-zero count go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			MTSimulatedStockPositionDetailActivity.this.finish();
			overridePendingTransition(R.anim.come_from_left,R.anim.move_to_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}


	// 自定义Adapter
	@SuppressLint("InflateParams")
	class PositionsDetailListAdapter extends BaseAdapter {
		public PositionsDetailListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			// Returns zero rows while the list is null or empty, so getView is never asked for a
			// record before data arrives.
			if (mPositionDetailList == null || mPositionDetailList.size() <= 0) {
				return 0;
			}
			return mPositionDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DataHandler dataHandler = null;
			View rowView = convertView;
			// Views are inflated and looked up only when no recycled row is passed; recycled rows
			// reuse the holder stored as their tag.
			if (rowView == null) {
				dataHandler = new DataHandler();
				rowView = mInflater.inflate(R.layout.st_positions_detail_listitem,
						null);
				// 每一项数据
				dataHandler.time=(TextView) rowView.findViewById(R.id.time);
				dataHandler.shifenmiao = (TextView) rowView.findViewById(R.id.time_shifenmiao); // 时间-时分秒
				dataHandler.buy_or_sell = (ImageView) rowView.findViewById(R.id.buy_or_sell); // 买卖标识
				dataHandler.buy_price = (TextView) rowView.findViewById(R.id.buy_price);
				dataHandler.buy_count = (TextView) rowView.findViewById(R.id.buy_count);
				dataHandler.position_amount = (TextView) rowView.findViewById(R.id.position_amount);
				dataHandler.handling_charge = (TextView) rowView.findViewById(R.id.handling_charge);
				// 换肤
				SkinManager.getInstance().injectSkin(rowView);
				// Captured after injectSkin so the skinned default color is kept; buy rows restore
				// it after a recycled sell row has set red or green.
				dataHandler.handling_charge_color = dataHandler.handling_charge.getTextColors();
				rowView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) rowView.getTag();
			}
			
			setListTextData(dataHandler, position); // 给每一个显示的项填充数据
			return rowView;
		}

		/**
		 * 功能描述：给Item里面每一个显示内容的view填充数据
		 * 
		 * @param:
		 *            dataHandler ViewHolder的实例
		 * @param:
		 *            position ListView表格详细数据索引
		 */
		public void setListTextData(DataHandler dataHandler, int position) {

			// The position here counts adapter rows only; the ListView's header is not part of
			// this index.
			STPositionsDetail.PositionDetail model = mPositionDetailList.get(position);
			// 买卖标识 0 卖出 1 买入
			if (model.getOper().intValue() == 0) {
				// Operation 0 is a sell: price and amount turn blue, and the row shows the profit
				// measured against the position's cost per share.
				dataHandler.buy_price.setTextColor(getResources().getColor(R.color.st_simulated_blue));
				dataHandler.position_amount.setTextColor(getResources().getColor(R.color.st_simulated_blue));
				dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_sell);

				/**----------------------盈亏Start------------------**/
				setNumberToText(dataHandler.handling_charge, (model.getPrice()-mPrePrice)*model.getAmount(), false, false);
				// Profit is (sell price - mPrePrice) * amount, shown to two decimals. For example,
				// selling 200 shares at 12.50 against a cost of 10.00 gives 500.00.
				String sChargeTemp = MTStringFilter.float2String((model.getPrice()-mPrePrice)*model.getAmount(), 2,true, false);
				int color;
				// 颜色变化 红--盈利 绿--亏损
				if ((model.getPrice()-mPrePrice) >= 0) {
					// 红色--盈利
					color = getResources().getColor(R.color.chart_group_red);
				} else {
					// 绿色--亏损
					color = getResources().getColor(R.color.detail_green);
				}
				// The color follows only the sign of the price difference, so a zero difference
				// counts as profit and is shown in red.
				dataHandler.handling_charge.setTextColor(color);
				dataHandler.handling_charge.setText(sChargeTemp);
				/**----------------------盈亏End------------------**/
				
			} else if (model.getOper().intValue() == 1) {
				// Operation 1 is a buy: price and amount turn red, there is no profit figure, and
				// the text color is reset so a recycled row does not keep a sell row's red or
				// green.
				dataHandler.buy_price.setTextColor(getResources().getColor(R.color.chart_group_red));
				dataHandler.position_amount.setTextColor(getResources().getColor(R.color.chart_group_red));
				dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_buy);

				/**----------------------盈亏Start------------------**/
				// 买入就不显示盈亏
				dataHandler.handling_charge.setTextColor(dataHandler.handling_charge_color);
				dataHandler.handling_charge.setText("- -");
				/**----------------------盈亏End------------------**/
			}

			/**----------------------时间Start------------------**/
			
			String queryTime = model.getTime();
			// The time string needs at least 11 characters. The first 10 become the date line, and
			// the text from index 11 up to index 19 becomes the clock line, so for a pattern like
			// yyyy-MM-dd HH:mm:ss.SSS only HH:mm:ss is shown.
			String year = queryTime.substring(0, 10);
			String time = "";
			if(queryTime.length() <= 19){
				time = queryTime.substring(11, queryTime.length());
			}else{
				time = queryTime.substring(11, 19);
			}
			dataHandler.time.setText(year);
			dataHandler.shifenmiao.setText(time);
			/**----------------------时间End------------------**/

			/**----------------------数值类__1Start------------------**/
			setNumberToText(dataHandler.buy_price, model.getPrice(), false, false);
			setNumberToText(dataHandler.buy_count, (float)model.getAmount(), true, false);
			/**----------------------数值类__1End------------------**/

			/**----------------------数值类__2Start------------------**/
			setNumberToText(dataHandler.position_amount,model.getMoney(), false, false);
			/**----------------------数值类__2End------------------**/

		}

		private LayoutInflater mInflater;
		private Context mContext;

		/**
		 * Holds one row's views and is stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		private class DataHandler {
			private TextView time;
			private TextView shifenmiao;
			private ImageView buy_or_sell;

			private TextView buy_price;
			private TextView buy_count;

			private TextView position_amount;
			private TextView handling_charge;
			private ColorStateList handling_charge_color;
		}

	}


	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				setTextData(); // 给需要的控件赋值
				mPositionDetailList = mPositionDetail.getDetail(); // 取详细列表数据 集合
				// Makes the list call getCount and getView again, which now read the new record
				// list and the cost set by setTextData.
				mPositionsDetailListAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	}
}
