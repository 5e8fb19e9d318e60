/*
 * Shows the stocks of one plate, requested by the PLATE_ID extra through QuotationAPI.getPlateInfo
 * on create, on every resume and on refresh. The reply reaches onResponse, which parses it into
 * MTBaseModel, keeps the result in mDataModel when the code is "200" and posts UPDATE_UI to
 * UIHandler. The handler pulls the stock list into mPstocks, sorts it and refreshes
 * PlateListAdapter, which while binding rows also switches activity-wide headers and sort areas by
 * whether a stock carries an sdl value. Both comparators and both sort areas share the mSort
 * direction, and a row tap hands the current order to MTCacheStock before opening
 * MTDetailActivity.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.PlateDataInfo;
import com.ixrelor.moneytree.model.Pstock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTPlateListActivity extends MTActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private final String TAG = MTPlateListActivity.class.getSimpleName();

	private String mPlateName;
	private String mPlateId;
	private ListView mPlateListView;
	private BaseAdapter mPlateListAdapter;

	private ImageView mBackBtn;
	private TextView mPlateTitleTextView;
	private RefreshLoadingBtn mRefreshBtn;

	private PlateDataInfo mPlateDataInfo;

	/**
	 * Null until the first UPDATE_UI is handled; while it is null the adapter reports zero rows
	 * and the first sort area ignores taps.
	 */
	private List<Pstock> mPstocks;

	private QuotationAPI mQuotationAPI;
	private Handler mUIHandler;
	private MTDataModel mDataModel;
	private final static CharSequence NO_PERMISION = "权限不足";
	/**
	 * These three lists run in parallel: index i in each refers to the same stock, in the order
	 * setupIntentList copied them.
	 */
	private ArrayList<String> mStockIDList;
	private ArrayList<String> mStockNameList;
	private ArrayList<Integer> mStockMarketIDList;

	/**
	 * Header of the change-value column, hidden together with each row's change value whenever
	 * rows carry an sdl value.
	 */
	private View mchangeValue;
	public final int UPDATE_UI = 0x01;

	private ImageView mSortArrowImageView;
	private View mSortArea;
	/**
	 * Compared by reference with SORT_DESC and SORT_ASC, so it must only ever be assigned one of
	 * those two constants; any other string makes both comparators return 0 and leaves the order
	 * as it is.
	 */
	private String mSort;

	private View mSortArea2;
	private ImageView mSortArrowImageView2;
	private final String SORT_DESC = "DESC";
	private final String SORT_ASC = "ASC";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.plate_list);
		Intent intent = getIntent();
		mPlateName = intent.getStringExtra("PLATE_NAME");
		mPlateId = intent.getStringExtra("PLATE_ID");

		setupViews();
		setLoadingDialog();
		initData();
	}

	private void setupViews() {
		mQuotationAPI = new QuotationAPI();
		mUIHandler = new UIHandler();
		mStockIDList = new ArrayList<String>();
		mStockNameList = new ArrayList<String>();
		mStockMarketIDList = new ArrayList<Integer>();

		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);

		mPlateTitleTextView = (TextView) findViewById(R.id.plate_list_title);
		if (mPlateName != null) {
			mPlateTitleTextView.setText(mPlateName);
		}
		mchangeValue = findViewById(R.id.change_value);
		mPlateListView = (ListView) findViewById(R.id.plate_list);
		final Context context = this;
		mPlateListAdapter = new PlateListAdapter(context);
		mPlateListView.setAdapter(mPlateListAdapter);
		mPlateListView.setOnItemClickListener(this);

		// 默认是降序
		mSort = SORT_DESC;

		mSortArea = findViewById(R.id.sort_area);
		mSortArrowImageView = (ImageView) findViewById(R.id.sort_arrow);
		mSortArea.setOnClickListener(this);

		mSortArea2 = findViewById(R.id.sort_area2);
		mSortArrowImageView2 = (ImageView) findViewById(R.id.sort_arrow2);
		mSortArea2.setOnClickListener(this);
	}

	/**
	 * The loading dialog opened here is closed at the top of onResponse, whatever the reply holds.
	 */
	private void initData() {
		showLoadingDialog();
		mQuotationAPI.getPlateInfo(this, mPlateId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@SuppressLint("DefaultLocale")
	private void setColorfulView(TextView v, Float f, boolean rate) {
		float fValue = f;
		String text = String.format("%.2f", fValue);
		if (rate == true) {
			fValue *= 100;
			text = String.format("%.2f", fValue) + "%";
		}
		if (fValue > 0) {
			v.setTextColor(MTConst.RED);
			text = "+" + text;
		} else if (fValue < 0) {
			v.setTextColor(MTConst.GREEN);
		} else {
			v.setTextColor(MTConst.WHITE);
		}
		v.setText(text);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onResponse(Object object, String tag, boolean flag) {
		dismissLoadingDialog();
		try {
			if (object == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String json = (String) object;

			MTLog.d(TAG + "response", "json=" + json);
			if (tag.contains("PlateInfo")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (baseModel != null) {
					if (baseModel.getCode().equals("200")) {
						mDataModel = baseModel.getResult();
						if (mDataModel != null) {
							// Going through UIHandler runs the list update on the thread that
							// created the handler, the UI thread of onCreate.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else {
						Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

		} catch (MTException e) {
			e.getCode();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The lists are rebuilt from mPstocks in its current sorted order, so position points at
		// the tapped stock in the lists the detail screen receives.
		setupIntentList(mPstocks);

		Intent intent = new Intent(this, MTDetailActivity.class);
		MTCacheStock mtCacheStock = MTCacheStock.getInstance();
		// Clearing first keeps values from an earlier plate out of the shared singleton.
		mtCacheStock.clear();
		mtCacheStock.setIndex(position);
		mtCacheStock.setIdList(mStockIDList);
		mtCacheStock.setMarketIdList(mStockMarketIDList);
		mtCacheStock.setNameList(mStockNameList);

		startActivity(intent);
	}

	/**
	 * Copies name, code and market id of each stock into the three parallel lists, clearing them
	 * first so repeated taps do not append duplicates. pstocks must be non-null; it is only
	 * reached from row taps, which need at least one row.
	 */
	private void setupIntentList(List<Pstock> pstocks) {
		if (mStockIDList == null || mStockMarketIDList == null) {
			return;
		}
		int size = pstocks.size();
		mStockIDList.clear();
		mStockMarketIDList.clear();
		mStockNameList.clear();
		Pstock pstock = null;
		String name, id;
		int marketID;
		for (int i = 0; i < size; i++) {
			pstock = pstocks.get(i);
			name = pstock.getStockName();
			id = pstock.getCode();
			marketID = pstock.getMarketID();
			mStockNameList.add(name);
			mStockIDList.add(id);
			mStockMarketIDList.add(marketID);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			initData();
			break;
		case R.id.sort_area:
			// 锁定幅度排序区显示时，不按涨跌幅排序
			if (mSortArea2.getVisibility() == View.VISIBLE || mPstocks == null) {
				return;
			}
			mSortArrowImageView.setVisibility(View.VISIBLE);
			// Direction is toggled before sorting, so the first tap after the default DESC sorts
			// ascending and shows the up arrow.
			if (mSort == SORT_DESC) {
				mSort = SORT_ASC;
				mSortArrowImageView.setImageResource(R.drawable.sort_arrow_up);
			} else if (mSort == SORT_ASC) {
				mSort = SORT_DESC;
				mSortArrowImageView
						.setImageResource(R.drawable.sort_arrow_down);
			}
			// Sorts mPstocks in place; the adapter reads that list directly, so notifying is
			// enough to redraw.
			Collections.sort(mPstocks, PlateDetailComparator);
			mPlateListAdapter.notifyDataSetChanged();
			break;
		case R.id.sort_area2:
			// Shares mSort with the change-rate sort, so toggling here also flips the direction
			// that sort_area would use next.
			mSortArrowImageView2.setVisibility(View.VISIBLE);
			if (mSort == SORT_DESC) {
				mSort = SORT_ASC;
				mSortArrowImageView2
						.setImageResource(R.drawable.sort_arrow_up);
			} else if (mSort == SORT_ASC) {
				mSort = SORT_DESC;
				mSortArrowImageView2
						.setImageResource(R.drawable.sort_arrow_down);
			}
			Collections.sort(mPstocks, LockRateComparator);
			mPlateListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * Orders by change rate following mSort: ascending for ASC, descending for DESC. Example:
	 * rates 0.05, -0.02 and 0.10 sort under DESC to 0.10, 0.05, -0.02. A null rate on either side
	 * counts as equal.
	 */
	private Comparator<Pstock> PlateDetailComparator = new Comparator<Pstock>() {
		@Override
		public int compare(Pstock lhs, Pstock rhs) {
			Float lhsRate = lhs.getChangeRate();
			Float rhsRate = rhs.getChangeRate();
			if (lhsRate == null || rhsRate == null) {
				return 0;
			}

			// 升序
			if (mSort == SORT_ASC) {
				return Float.compare(lhsRate, rhsRate);
			}
			// 降序
			else if (mSort == SORT_DESC) {
				return Float.compare(rhsRate, lhsRate);
			}
			return 0;
		}
	};

	/**
	 * Orders by sdl parsed as a float, in the direction of mSort. Every stock's sdl must parse:
	 * Float.valueOf throws NumberFormatException on text that is not a number and
	 * NullPointerException on null. UIHandler applies it only when the first stock has a non-empty
	 * sdl.
	 */
	private Comparator<Pstock> LockRateComparator = new Comparator<Pstock>() {
		@Override
		public int compare(Pstock lhs, Pstock rhs) {
			Float lhsRate = Float.valueOf(lhs.getSdl());
			Float rhsRate = Float.valueOf(rhs.getSdl());
			if (lhsRate == null || rhsRate == null) {
				return 0;
			}

			// 升序
			if (mSort == SORT_ASC) {
				return Float.compare(lhsRate, rhsRate);
			}
			// 降序
			else if (mSort == SORT_DESC) {
				return Float.compare(rhsRate, lhsRate);
			}
			return 0;
		}
	};

	class PlateListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public PlateListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mPstocks != null) {
				return mPstocks.size();
			}
			return 0;
		}

		/**
		 * Items and ids are not served here; onItemClick works from the position and mPstocks
		 * instead.
		 */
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated once and its text views cached in the view's tag; recycled
			// rows reuse them.
			DataHandler handler = null;
			View v = null;
			if (convertView == null) {
				handler = new DataHandler();
				v = mInflater.inflate(R.layout.plate_list_item, null);
				handler.name = (TextView) v.findViewById(R.id.name);
				handler.code = (TextView) v.findViewById(R.id.code);
				handler.nowPrice = (TextView) v.findViewById(R.id.new_price);
				handler.changeValue = (TextView) v
						.findViewById(R.id.change_value);
				handler.changeRate = (TextView) v
						.findViewById(R.id.change_rate);
				handler.lockRate = (TextView) v.findViewById(R.id.lock_rate);
				v.setTag(handler);
			} else {
				v = convertView;
				handler = (DataHandler) convertView.getTag();
			}
			String name = mPstocks.get(position).getStockName();
			String code = mPstocks.get(position).getCode();
			float nowPrice = mPstocks.get(position).getPrice();

			float changeValue = mPstocks.get(position).getChangeValue(); // 涨跌额
			float changeRate = mPstocks.get(position).getChangeRate(); // 涨跌幅

			handler.name.setText(name);
			handler.code.setText(code);
			handler.nowPrice.setText(String.format("%.2f", nowPrice));
			setColorfulView(handler.changeValue, changeValue, false);
			setColorfulView(handler.changeRate, changeRate, true);
			// Binding a row also sets activity-wide views, so the last row bound decides header
			// and sort-area visibility.
			if (!TextUtils.isEmpty(mPstocks.get(position).getSdl())) {

				// sdl is divided by 100 because setColorfulView multiplies rates by 100: "12.5"
				// becomes 0.125 and shows as "+12.50%".
				float lockRate = Float.valueOf(mPstocks.get(position).getSdl()) / 100;
				setColorfulView(handler.lockRate, lockRate, true);
				handler.changeValue.setVisibility(View.GONE);
				mchangeValue.setVisibility(View.GONE);
				// 隐藏排序标记前面的箭头
				mSortArrowImageView.setVisibility(View.GONE);
				// Making this area visible is what makes taps on the change-rate sort area return
				// early.
				mSortArea2.setVisibility(View.VISIBLE);
			} else {
				// 权限不够时单独处理
				handler.lockRate.setText(NO_PERMISION);
				// 隐藏整块锁定幅度排序区
				mSortArea2.setVisibility(View.GONE);
				// Without an sdl value the row shows its change value and hides the lock-rate cell
				// and its sort area.
				handler.lockRate.setVisibility(View.GONE);
				handler.changeValue.setVisibility(View.VISIBLE);
				mchangeValue.setVisibility(View.VISIBLE);
			}
			return v;
		}

		/**
		 * View holder stored in each row view's tag.
		 */
		private class DataHandler {
			public TextView name, code, nowPrice, changeValue, changeRate,
					lockRate;
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				// mDataModel was set by onResponse just before the message was sent.
				mPlateDataInfo = mDataModel.getPlateData();
				mPstocks = mPlateDataInfo.getStockData();

				// With an sdl on the first stock the list sorts by lock rate in the current
				// direction; otherwise it is re-sorted by change rate only when mSort is ASC, and
				// under DESC it keeps the order it arrived in. An empty list skips the adapter
				// refresh.
				if (mPstocks.size() > 0) {
					if (!TextUtils.isEmpty(mPstocks.get(0).getSdl())) {
						Collections.sort(mPstocks, LockRateComparator);
					} else if (mSort == SORT_ASC) {
						Collections.sort(mPstocks, PlateDetailComparator);
					}
					mPlateListAdapter.notifyDataSetChanged();
				}

			}
			super.handleMessage(msg);
		}
	}

}
