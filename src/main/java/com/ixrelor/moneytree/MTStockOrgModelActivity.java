/*
 * Lists the stocks of one board model, each row with a 20-day K-line chart. onCreate turns two
 * "&"-separated key=value strings from the intent into request parameters and display columns,
 * then asks for the org custom data. Its reply fills either the org-custom list or the selector
 * list, builds a comma-joined "code.marketID" string and requests stock info. That second reply is
 * matched back to those rows by code and bound to ListViewAdapter. Clicks are routed by view tags
 * to a stock detail screen or an org data screen.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.view.MTStocksOrgModelDetailChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * show detail of models and stocks in the model. (股票组织版块详情)
 *
 */

public class MTStockOrgModelActivity extends MTActivity implements View.OnClickListener {

	// Request param
	private String mParamType;
	/**
	 * "&"-separated pairs of displayName=requestKey, split in initData into mShowName and mKeyName
	 * at the same index.
	 */
	private String mParamNameAndKey;
	private String mTitle;
	private String[] mArgs;
	private String[] mArgsSon;
	private String[] mContentArgs;
	private String[] mContentArgsSon;
	/**
	 * Set in onDestroy so that responses arriving later are ignored by onResponse.
	 */
	private Boolean mbIsDestroyed = false;
	private String mToken;
	// Request and the modle used this request
	private HashMap<String, Object> mHashMap = new HashMap<String, Object>();
	/**
	 * Same parameters as mHashMap but without the from/to paging; the K-line parameters and the
	 * code list are added to it for the stock info request.
	 */
	private HashMap<String, Object> mHashMap2 = new HashMap<String, Object>();
	// board select model
	private List<HashMap<String, Object>> mShowSelectorMapList = new ArrayList<HashMap<String, Object>>();
	// board org model
	private List<HashMap<String, Object>> mShowOrgCustomMapList = new ArrayList<HashMap<String, Object>>();
	// use map
	private List<HashMap<String, Object>> mUseMapList;
	/**
	 * Rows of mUseMapList that matched a returned detail, kept in the same order as mDetailDatas
	 * so one adapter position indexes both lists.
	 */
	private List<HashMap<String, Object>> mShowUseMapList = new ArrayList<HashMap<String, Object>>();
	private List<Kinfos> mKinfosList;
	// save the bundle of org data
	private List<Bundle> mOrgDataBundleList = new ArrayList<Bundle>();
	// the detail Data
	
	private List<MTStockDetailData> mDetailDatas;
	/**
	 * Collects "code.marketID" entries separated by commas; it is reset at the start of
	 * handleOrgData and sent as the "data" parameter.
	 */
	private StringBuilder mStringBuilder = new StringBuilder();

	private UIHandler mHandler;
	private Context mContext;
	private ProgressDialog mProDialog;
	private DialogInterface.OnCancelListener mCancelListener;
	private QuotationAPI mQuotationAPI;
	private ImageView mBackImg;
	private TextView mTitleText;
	private ListView mListView;
	private ListViewAdapter mAdapter;
	// stock model args Show Name
	private List<String> mShowName = new ArrayList<String>();
	// stock model arg key Name for request
	private List<String> mKeyName = new ArrayList<String>();
	private RelativeLayout mRelativeArea;
	
	// keys of the org data, each suffixed with 1..8 in the response
	final static String[] mKeyArray = new String[] { "costPrice", "profits", "hisAvgPrice", "nowAvgPrice", "firstOnBoard", "nowOnBoard", "attackNum" ,"newStocks","addStocks","allStocks","circulationNew","circulation","addPrice","quota","orgNumber","orgNumberChange","orgManager","orgName"};
	
	
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Chart height is the screen width times this rate, e.g. a width of 1080 px gives a height of
	 * 1296 px.
	 */
	private double mRate = 1.2;

	// tags
	static final String TAG = MTStockOrgModelActivity.class.getSimpleName();
	/**
	 * Appended to a stock code to tell a click on "查看数据详情" apart from a click on the chart area,
	 * which is tagged with the plain code.
	 */
	static final String ORG_CUSTOM_TAG = "OrgCustomTag";
	static final String CHANGERATE = "changeRate";
	static final String LATESTPRICE = "latestPrice";
	static final String STOCKNAME = "stockName";
	static final String STOCKID = "stockID";
	// TextSize
	static final int SIZE_12 = 12;
	static final int SIZE_18 = 18;
	static final int SIZE_28 = 28;
	// the Flag to update UI
	static final int UPDATE_UI = 2;
	/**
	 * Posted when the response string is empty; the handler dismisses the dialog and calls
	 * setTokenInvalid.
	 */
	static final int PROTECT_UI = 1;
	

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// setLoadingDialog creates the dialog lazily, so it can be shown before setContentView.
		showLoadingDialog();
		mContext = this.getBaseContext();

		// initData must run before setupView, because setupView reads mTitle.
		initData();
		setupView();
		mHandler = new UIHandler();
		mQuotationAPI = new QuotationAPI();
		mToken = MTUserInfoManager.getInstance(this).getAuthToken();
		// mHashMap carries the intent parameters plus from=0 and to=30 paging; its reply leads to
		// the second request in handleOrgData.
		mQuotationAPI.getOrgCustomData(this, mHashMap, mToken);

	}

	public void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		mHashMap.clear();
		mHashMap2.clear();
		mKeyName.clear();

		// Get the values from list of board model activity

		Bundle bundle = getIntent().getExtras();
		mParamType = bundle.getString("paramType");
		mParamNameAndKey = bundle.getString("paramNameAndKey");
		mTitle = bundle.getString("title");

		// E.g. "a=1&b=2" gives {a=1, b=2} in both maps; a piece without exactly one "=", such as
		// "c" or "d=e=f", is skipped.
		mArgs = mParamType.split("&");
		for (String str : mArgs) {
			mArgsSon = str.split("=");
			if (mArgsSon.length == 2) {
				mHashMap.put(mArgsSon[0], mArgsSon[1]);
				mHashMap2.put(mArgsSon[0], mArgsSon[1]);
			}
		}
		// Same splitting, but each name goes to mShowName and each key to mKeyName, so index i of
		// both lists describes one column.
		mContentArgs = mParamNameAndKey.split("&");
		for (String str1 : mContentArgs) {
			mContentArgsSon = str1.split("=");
			if (mContentArgsSon.length == 2) {
				mShowName.add(mContentArgsSon[0]);
				mKeyName.add(mContentArgsSon[1]);
			}

		}

		// Paging is added only to mHashMap, so it is sent with the first request only.
		mHashMap.put("to", "30");
		mHashMap.put("from", "0");

	}

	public void setupView() {
		setContentView(R.layout.stocks_orgmodel_detail);
		mRelativeArea = (RelativeLayout) findViewById(R.id.RelativeArea);
		mBackImg = (ImageView) findViewById(R.id.PGbtn_back);
		mTitleText = (TextView) findViewById(R.id.stock_org_title);
		mBackImg.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.stock_20_listview);

		if (mTitle != null) {
			mTitleText.setText(mTitle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Two-step flow: the OrgCustom response triggers the StockInfo request, and only the StockInfo
	 * response or a failure posts UPDATE_UI, which dismisses the loading dialog. API names are
	 * matched by substring.
	 */
	@Override
	public void onResponse(Object response, String apiName, boolean cache) {
		super.onResponse(response, apiName, cache);
		if (mbIsDestroyed) {
			return;
		}
		try {

			// A null response throws into the catch, which posts UPDATE_UI and ends the loading
			// state.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String result = (String) response;

			// An empty string posts PROTECT_UI, but processing then continues into the API name
			// dispatch below.
			if (result == null || result.equals("")) {
				Message msg = new Message();
				msg.what = PROTECT_UI;
				msg.obj = null;
				mHandler.sendMessage(msg);
			
			}
			// Any exception thrown while parsing below is caught, printed and ends the loading state.
			if (apiName.contains("OrgCustom")) {
				handleOrgData(response);
			} else if (apiName.contains("StockInfo")) {
				handleStockDatas(response);
				// UPDATE_UI is posted after handleStockDatas, so the handler's empty-list check
				// sees the filled lists.
				Message msg = new Message();
				msg.what = UPDATE_UI;
				msg.obj = null;
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(UPDATE_UI);
		}

	}

	public void handleStockDatas(Object response) {
		String result = (String) response;
		if (result == null) {
			return;
		}
		
		MTBaseModel base = FastJSONParser.getBean(result, MTBaseModel.class);
		
		if (base != null) {
			MTDataModel dataModel = base.getResult();
			if (dataModel != null) {
				mDetailDatas = dataModel.getDetailData();
				if (mDetailDatas != null && mDetailDatas.size() > 0) {
					mShowUseMapList.clear();
					// The resolve methods clear the other list, so only one of the two lists is
					// non-empty; the selector list is checked first.
					if (mShowSelectorMapList.size() > 0) {
						mUseMapList = mShowSelectorMapList;

					} else if(mShowOrgCustomMapList.size()>0){
						mUseMapList = mShowOrgCustomMapList;
					}
					List<MTStockDetailData> matchedDatas = new ArrayList<MTStockDetailData>();
					// For each detail, the first map with an equal code is appended and the detail
					// is kept; details with no match are dropped. E.g. maps A, B, C and details C,
					// X, A give the rows C, A.
					for (int i = 0; i < mDetailDatas.size(); i++) {
						// k线对象
						MTStockDetailData detailData = mDetailDatas.get(i);
						if (detailData != null) {
							// 比对使用的model
							 for (HashMap<String, Object> map: mUseMapList) {
								 if (map.get("code").toString().equals(detailData.getCode())) {
									mShowUseMapList.add(map);
									matchedDatas.add(detailData);
									break;
								}
							}
							
						}
					}

					mDetailDatas = matchedDatas;
					// A new adapter is built on each stock info reply and reads mDetailDatas and
					// mShowUseMapList directly.
					mAdapter = new ListViewAdapter(mContext);
					mListView.setAdapter(mAdapter);
				}
			}
		}
	}

	public void handleOrgData(Object response) {
		String result = (String) response;
		// Cleared first so that codes from an earlier reply are not sent again.
		mStringBuilder.delete(0, mStringBuilder.length());
		MTBaseModel resultModel = FastJSONParser.getBean(result, MTBaseModel.class);
		
		// Any code other than "200" skips the stock info request.
		if (resultModel != null && resultModel.getCode().equals("200")) {
			MTDataModel dataModel = resultModel.getResult();
			if (dataModel != null) {
				List<LinkedHashMap<String, Object>> orgCustomList = dataModel.getOrgData();
				List<LinkedHashMap<String, Object>> selectStockList = dataModel.getSelectData();
				// When both lists are present, the org data wins and the select data is ignored.
				if (orgCustomList != null) {
					resolveOrgData(orgCustomList);
				} else if (selectStockList != null) {
					resolveSelectData(selectStockList);
				}
				// Asks for 20 daily K-lines for every code collected in mStringBuilder.
				mHashMap2.put("klineRerightType", "Kline");
				mHashMap2.put("type", "KLINE_DAY");
				mHashMap2.put("klineCount", "20");
				mHashMap2.put("data", mStringBuilder.toString());
				mQuotationAPI.getOrgModelStockInfo(this, mHashMap2, mToken);
			}
		}
	}

	/*
	 * Resolute the data, when list is select like stock model
	 */
	public void resolveSelectData(List<LinkedHashMap<String, Object>> selectStockList) {
		
		mShowSelectorMapList.clear();
		mShowOrgCustomMapList.clear();
		String str;
		for (int i = 0; i < selectStockList.size(); i++) {
			HashMap<String, Object> si = new HashMap<String, Object>();
			LinkedHashMap<String, Object> stockInfos = selectStockList.get(i);
			// String.valueOf turns a missing value into "null", which doTextWithColor later shows
			// as "--".
			String marketID = String.valueOf(stockInfos.get("marketID"));
			si.put("marketID", marketID);
			String code = (String) stockInfos.get(STOCKID);
			si.put("code", code);
			si.put("name", (String) stockInfos.get(STOCKNAME));
			// Each column is stored under its request key, so getView can read it with the same
			// mKeyName entry.
			for (int y = 0; y < mKeyName.size(); y++) {
				String value = String.valueOf(stockInfos.get(mKeyName.get(y)));
				si.put(mKeyName.get(y), value);
			}
			mShowSelectorMapList.add(si);
			// E.g. code "600000" and market 1 append "600000.1,"; the last comma is removed after
			// the loop.
			str = code + "." + marketID + ",";
			mStringBuilder.append(str);
		}
		// drop the trailing comma
		if (mStringBuilder.length() > 0) {
			mStringBuilder.delete(mStringBuilder.length() - 1, mStringBuilder.length());
		}
	}

	
	
	/*
	 * Resolute the data, when select org custom
	 */
	public void resolveOrgData(List<LinkedHashMap<String, Object>> orgCustomList) {
		mShowOrgCustomMapList.clear();
		mShowSelectorMapList.clear();
		String str;
		for (int i = 0; i < orgCustomList.size(); i++) {
			HashMap<String, Object> si = new HashMap<String, Object>();
			LinkedHashMap<String, Object> stockInfos = orgCustomList.get(i);
			String marketID = String.valueOf(stockInfos.get("marketID"));
			si.put("marketID", marketID);
			String code = (String) stockInfos.get("code");
			si.put("code", code);
			// Stored under "lastPrice", the key getView reads for the latest price.
			si.put("lastPrice", String.valueOf(stockInfos.get("latestPrice")));
			si.put("changeRate", String.valueOf(stockInfos.get("changeRate")));
			String stockName = String.valueOf(stockInfos.get("stockName"));
			si.put("name", stockName);
			str = code + "." + marketID + ",";
			mStringBuilder.append(str);
			mShowOrgCustomMapList.add(si);
			// Save the Original Datas
			Bundle bundle = new Bundle();
			bundle.putString("name", stockName);
			bundle.putString("code", code);
			// 8 suffixes times 18 keys give 144 entries per bundle, e.g. "costPrice3"; a missing
			// value is stored as "--".
			for (int x = 1; x <= 8; x++) {
				for (int y = 0; y < mKeyArray.length; y++) {
					String value1 = null;
					if (stockInfos.get(mKeyArray[y] + String.valueOf(x)) == null) {
						value1 = "--";
					} else {
						value1 = String.valueOf(stockInfos.get(mKeyArray[y] + String.valueOf(x)));
					}
					bundle.putString(mKeyArray[y] + String.valueOf(x), value1);
				}

			}
			// Appended, not replaced; onClick picks the first bundle whose "code" equals the
			// clicked stock.
			mOrgDataBundleList.add(bundle);

		}
		// drop the trailing comma
		if (mStringBuilder.length() > 0) {
			mStringBuilder.delete(mStringBuilder.length() - 1, mStringBuilder.length());
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.PGbtn_back) {
			finish();
		} else {

			// The tag was set in getView: the plain code on the chart area, or the code plus
			// ORG_CUSTOM_TAG on the data text.
			String tag = (String) v.getTag();
			if (mShowOrgCustomMapList.size() > 0) {
				for (HashMap<String, Object> map : mShowUseMapList) {
					// A chart click fills the MTCacheStock singleton with code, name and market
					// before starting MTDetailActivity, which gets no extras of its own.
					if (tag.equals(map.get("code"))) {
						Intent intent = new Intent(this, MTDetailActivity.class);
						MTCacheStock cacheStock = MTCacheStock.getInstance();
						cacheStock.clear();
						cacheStock.setId((String) map.get("code"));
						cacheStock.setName((String) map.get("name"));
						cacheStock.setMarketId(Integer.parseInt((String) map.get("marketID")));
						startActivity(intent);

						return;
					} else if (tag.equals(map.get("code") + ORG_CUSTOM_TAG)) {
						Intent intent2 = new Intent(this, MTStockOrgDataActivity.class);
						for (Bundle bundle : mOrgDataBundleList) {
							if (bundle.get("code").equals(map.get("code"))) {
								intent2.putExtras(bundle);
								startActivity(intent2);
								return;
							}
						}
						return;

					}

				}

			}

			// In selector mode only the chart area is clickable, so only the plain code tag is
			// matched.
			if (mShowSelectorMapList.size() > 0) {
				for (HashMap<String, Object> map : mShowUseMapList) {
					if (tag.equals(map.get("code"))) {
						Intent intent = new Intent(this, MTDetailActivity.class);
						MTCacheStock cacheStock = MTCacheStock.getInstance();
						cacheStock.clear();
						cacheStock.setId((String) map.get("code"));
						cacheStock.setName((String) map.get("name"));
						cacheStock.setMarketId(Integer.parseInt((String) map.get("marketID")));
						startActivity(intent);
						return;
					}
				}
			}

		}

	}
	

	 private void doTextWithColor(TextView tv, String key, String str) {
	 // Empty text or the literal "null" is shown as "--" and keeps its current colour.
	 if(TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)) {
	 tv.setText("--");
	 return;
	 }
	 tv.setText(str);
	 // Colour is applied only when key is a substring of "chipLock", e.g. "chip" or "chipLock";
	 // negative values turn green, all others red.
	 if(!"chipLock".contains(key)) {
	 return;
	 }
	 tv.setTextColor(str.startsWith("-") ? Color.GREEN :
	 Color.RED);
	 }

	public class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// After matching, this equals the size of mShowUseMapList, so both lists are safe to
			// index by position.
			return mDetailDatas.size();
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
			MTStocksOrgModelDetailChartView view = null;

			// map对象 基本信息
			HashMap<String, Object> map = mShowUseMapList.get(position);
			MTStockDetailData detailData = mDetailDatas.get(position);
			// Reset for each row so that a row without K-line data passes null to setData instead
			// of the previous row's list.
			mKinfosList = null;
			if (detailData != null && detailData.getKlines() != null && detailData.getKlines().getData() != null) {
				mKinfosList = detailData.getKlines().getData();
			}
			
			String name = (String) map.get("name");
			String code = (String) map.get("code");

			// A new chart view is built for the current mode; recycled views come back through the
			// tag set on convertView.
			if (convertView == null) {
				view = new MTStocksOrgModelDetailChartView(mContext);
				view.setWeightHeight(mScreenWidth, (int) ((double) mScreenWidth * mRate));
				if (mShowOrgCustomMapList.size() > 0) {
					view.showRlOrgCustom(true);
					view.showSelectArea(false);
				}

				// 筛选出来的模型
				if (mShowSelectorMapList.size() > 0) {
					view.showRlOrgCustom(false);
					view.showSelectArea(true);
					LinearLayout showSelectArea = view.getShowSelectArea();
					// Builds one horizontal row of two TextViews, a label and a value, for each
					// mKeyName entry; the binding loop below reads them by the same index.
					for (int i = 0; i < mKeyName.size(); i++) {
						LinearLayout ll = new LinearLayout(mContext);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						TextView tv1 = new TextView(mContext);
						ll.addView(tv1);
						// addView without parameters gives the child default LinearLayout
						// parameters, so this cast and the margin change work.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv1.getLayoutParams();
						int left = DensityUtil.dip2px(mContext, 20.0F);
						layoutParams.leftMargin = left;
						TextView tv2 = new TextView(mContext);
						ll.addView(tv2);
						showSelectArea.addView(ll);

					}
				}

				convertView = view;
				convertView.setTag(view);
			} else {
				view = (MTStocksOrgModelDetailChartView) convertView.getTag();
			}

			view.setName(name, SIZE_28);
			view.setCode(code, SIZE_18);

			// 自选模块
			if (mShowOrgCustomMapList.size() > 0) {
				LinearLayout llKlineArea = view.getShowKlineArea();
				llKlineArea.setTag(code);
				llKlineArea.setOnClickListener(MTStockOrgModelActivity.this);

				TextView dataContent = view.getShowDataContent();
				dataContent.setTag(code + ORG_CUSTOM_TAG);
				dataContent.setOnClickListener(MTStockOrgModelActivity.this);

				view.setNewPrice("最新价", SIZE_12);
				view.setNewPriceValue((String) map.get("lastPrice"), SIZE_12);

				view.setRateChange("涨跌幅", SIZE_12);
				view.setRateChangeValue((String) map.get("changeRate"), SIZE_12);

				view.setShowDataContent("查看数据详情", SIZE_18);

			}

			// model boards
			if (mShowSelectorMapList.size() > 0) {
				view.getShowKlineArea().setTag(code);
				view.getShowKlineArea().setOnClickListener(MTStockOrgModelActivity.this);
				LinearLayout showSelectArea = view.getShowSelectArea();
				for (int i = 0; i < mKeyName.size(); i++) {
					// Relies on child i having been created for column i when this view was built.
					LinearLayout ll = (LinearLayout) showSelectArea.getChildAt(i);
					TextView tv1 = (TextView) ll.getChildAt(0);
					tv1.setText(mShowName.get(i) + ":");

					// Every column key was stored by resolveSelectData, with "null" standing for a
					// missing value.
					String object = map.get(mKeyName.get(i)).toString();
					doTextWithColor((TextView) ll.getChildAt(1), mKeyName.get(i), object);

				}
			}

			// mKinfosList is null when this detail has no K-line data.
			view.setData(mKinfosList);
			view.layoutAfterShow();
			return convertView;

		}

	}

	// handled on the UI thread
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROTECT_UI:
				// An empty reply is handled by marking the token invalid after closing the dialog.
				MTStockOrgModelActivity.super.dismissLoadingDialog();
				MTStockOrgModelActivity.super.setTokenInvalid(MTStockOrgModelActivity.this);
				break;

			case UPDATE_UI:
				dismissLoadingDialog();
				// no data: hide the list and show a hint instead
				if (mShowSelectorMapList.size() == 0 && mShowOrgCustomMapList.size() == 0) {
					mListView.setVisibility(View.GONE);

					TextView mTextView;
					mTextView = new TextView(mContext);
					mTextView.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mScreenWidth * 0.90), RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					mTextView.setLayoutParams(params);
					mTextView.setText(R.string.orgModelSorry);
					// A new hint view is added each time UPDATE_UI arrives while both lists are
					// empty.
					mRelativeArea.addView(mTextView);
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		mbIsDestroyed = true;

		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes the screen on key up; onKeyDown returns false for it without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showLoadingDialog() {
		setLoadingDialog();
		mProDialog.show();
	}

	@Override
	public void setLoadingDialog() {
		// Built once and reused; it can be dismissed by touching outside it or by cancelling.
		if (null == mProDialog) {
			final String message = getResources().getString(R.string.string_check_loading);

			mProDialog = new ProgressDialog(this);
			mProDialog.setTitle(null);
			mProDialog.setMessage(message);
			mProDialog.setIndeterminate(false);
			mProDialog.setCanceledOnTouchOutside(true);
			mProDialog.setCancelable(true);
		}
	}

	@Override
	public void dismissLoadingDialog() {
		if (mProDialog != null) {
			// Safe to call before the dialog exists; it does nothing in that case.
			mProDialog.dismiss();
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
