/*
 * Shows a stock's quote details in a dialog: share counts, five levels of bid and ask prices with
 * their volumes, inner and outer volume, P/E ratio, total market value, and a list of single
 * trades. The constructor inflates the layout and binds every view once. A caller then passes the
 * quote, the trade list and the stock info through setDatas, and calls setupDatas to fill the
 * views. setupDatas reads the previous close first, because price colours here and in the trade
 * list adapter are compared against it; it then sorts the trades newest first and tells the
 * adapter to redraw. Numbers are scaled to plain, 万 or 亿 units by setNumber, and missing values
 * show as "--".
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.DetailData;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 显示 Offer的详细信息
 *
 */
public class MTStocksDetailOfferDialog extends Dialog {
	public final String TAG = "MTFuturesDetailOfferDialog";
	private Context mContext;
	/**
	 * Placeholder text shown wherever a value is missing or, for inner and outer volume, negative.
	 */
	private final String NULL_DATA = "--";

	/**
	 * setContentView must run before setupViews, since every findViewById there searches the
	 * layout just set. Because the views are bound here and not in onCreate, setupDatas can be
	 * called before the dialog is shown.
	 */
	public MTStocksDetailOfferDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.stocks_detail_main_detailed_value);
		setupViews();
	}

	// View
	private TextView mCloseTextView;
	private ListView mDetailCountListView;
	private TextView mCirculationStockTextView;// 流通股
	private TextView mTotalStockIssueTextView;// 总发行
	private TextView mPriceEarningRatioTextView;// 市盈率
	private TextView mOuterDiscTextView;// 外盘
	private TextView mInterDiscTextView;// 内盘
	private TextView mTotalMarketValueTextView;// 总市值

	private TextView mBuyOnePriceTextView;// 买一价格
	private TextView mBuyTwoPriceTextView;// 买二价格
	private TextView mBuyThreePriceTextView;// 买三价格
	private TextView mBuyFourPriceTextView;// 买四价格
	private TextView mBuyFivePriceTextView;// 买五价格
	private TextView mBuyOneAmountTextView;// 买一手数
	private TextView mBuyTwoAmountTextView;// 买二手数
	private TextView mBuyThreeAmountTextView;// 买三手数
	private TextView mBuyFourAmountTextView;// 买四手数
	private TextView mBuyFiveAmountTextView;// 买五手数

	private TextView mSaleOnePriceTextView;// 卖一价格
	private TextView mSaleTwoPriceTextView;// 卖二价格
	private TextView mSaleThreePriceTextView;// 卖三价格
	private TextView mSaleFourPriceTextView;// 卖四价格
	private TextView mSaleFivePriceTextView;// 卖五价格

	private TextView mSaleOneAmountTextView;// 卖一手数
	private TextView mSaleTwoAmountTextView;// 卖二手数
	private TextView mSaleThreeAmountTextView;// 卖三手数
	private TextView mSaleFourAmountTextView;// 卖四手数
	private TextView mSaleFiveAmountTextView;// 卖五手数

	private List<DetailData> mDetailDatas;
	/**
	 * The adapter for the trade list; setupDatas calls notifyDataSetChanged on it after sorting
	 * mEachTrade.
	 */
	private BaseAdapter mDetailCountAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 初始化布局
	private void setupViews() {
		// The root layout goes through the skin manager first, so the dialog's views carry the
		// current skin before any data arrives.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_main);
		SkinManager.getInstance().injectSkin(linearLayout);
		mCirculationStockTextView = (TextView) findViewById(R.id.circulation_stock);
		mTotalStockIssueTextView = (TextView) findViewById(R.id.total_stock_issue);
		mPriceEarningRatioTextView = (TextView) findViewById(R.id.price_earning_ratio);
		mOuterDiscTextView = (TextView) findViewById(R.id.outer_disc);
		mInterDiscTextView = (TextView) findViewById(R.id.inter_disc);
		mTotalMarketValueTextView = (TextView) findViewById(R.id.total_market_value);

		mBuyOnePriceTextView = (TextView) findViewById(R.id.buy_one_price);
		mBuyTwoPriceTextView = (TextView) findViewById(R.id.buy_two_price);
		mBuyThreePriceTextView = (TextView) findViewById(R.id.buy_three_price);
		mBuyFourPriceTextView = (TextView) findViewById(R.id.buy_four_price);
		mBuyFivePriceTextView = (TextView) findViewById(R.id.buy_five_price);

		mBuyOneAmountTextView = (TextView) findViewById(R.id.buy_one_amount);
		mBuyTwoAmountTextView = (TextView) findViewById(R.id.buy_two_amount);
		mBuyThreeAmountTextView = (TextView) findViewById(R.id.buy_three_amount);
		mBuyFourAmountTextView = (TextView) findViewById(R.id.buy_four_amount);
		mBuyFiveAmountTextView = (TextView) findViewById(R.id.buy_five_amount);

		mSaleOnePriceTextView = (TextView) findViewById(R.id.sale_one_price);
		mSaleTwoPriceTextView = (TextView) findViewById(R.id.sale_two_price);
		mSaleThreePriceTextView = (TextView) findViewById(R.id.sale_three_price);
		mSaleFourPriceTextView = (TextView) findViewById(R.id.sale_four_price);
		mSaleFivePriceTextView = (TextView) findViewById(R.id.sale_five_price);

		mSaleOneAmountTextView = (TextView) findViewById(R.id.sale_one_amount);
		mSaleTwoAmountTextView = (TextView) findViewById(R.id.sale_two_amount);
		mSaleThreeAmountTextView = (TextView) findViewById(R.id.sale_three_amount);
		mSaleFourAmountTextView = (TextView) findViewById(R.id.sale_four_amount);
		mSaleFiveAmountTextView = (TextView) findViewById(R.id.sale_five_amount);

		// 实例化明细列表
		mDetailCountListView = (ListView) findViewById(R.id.detail_count);
		// The adapter reads mEachTrade straight from the dialog, so the list stays empty until
		// setDatas supplies a list and setupDatas notifies the adapter.
		mDetailCountAdapter = new DetailCountListAdapter(mContext);
		mDetailCountListView.setAdapter(mDetailCountAdapter);

		mCloseTextView = (TextView) findViewById(R.id.close);
		mCloseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	// 将原413500转为41:35:00(时间转化)
	private String setTime(String time) {
		// Expects at least six characters in HHMMSS form, e.g. "093015" becomes "09:30:15". A
		// shorter string makes substring throw StringIndexOutOfBoundsException, and any characters
		// past the sixth are dropped.
		return time.substring(0, 2) + ":" + time.substring(2, 4) + ":"
				+ time.substring(4, 6);
	}

	// 手数不需格式化小数
	// 将数值转化为带单位的形式，如果isZhengshu为true则取整数，false则取两位小数.
	@SuppressLint("DefaultLocale")
	private String setNumber(float number, boolean isZhengshu) {
		// Values below 10,000 are printed unscaled. From 10,000 up to 100,000,000 they are divided
		// by 10,000 and get 万; above that they are divided by 100,000,000 and get 亿. For example,
		// 9876.5 gives "9876.50", or "9877" when isZhengshu is true; 1234567 gives "123.46万";
		// 250000000 gives "2.50亿". Negative values always take the first branch.
		if (number < 10000) {
			return isZhengshu ? (String.format("%.0f", number))
					: (String.format("%.2f", number));
		}
		if (number < 100000000) {
			number = number / 10000;
			return isZhengshu ? (String.format("%.0f", number) + "万")
					: (String.format("%.2f", number) + "万");
		}
		number = number / 100000000;
		return isZhengshu ? (String.format("%.0f", number) + "亿")
				: (String.format("%.2f", number) + "亿");
	}

	// 格式化数值；isZhengshu为false时按与昨收的比较设置颜色
	private void setColorfulTextView(TextView textView, Float option,
			boolean isZhengshu) {
		// When isZhengshu is true, the view keeps whatever text colour it already had. Only prices
		// (false) are coloured against mYclose: red above it, green below it, white when equal.
		// mYclose must already hold the previous close, and setupDatas sets it before its first
		// call here. A null option shows the placeholder and leaves the colour alone.
		if (option != null) {
			float value = Float.valueOf(option);
			if (isZhengshu) {
				textView.setText(setNumber(value, isZhengshu));
			} else {
				if (value > mYclose) {
					textView.setTextColor(MTConst.RED);
				} else if (value < mYclose) {
					textView.setTextColor(MTConst.GREEN);
				} else if (value == mYclose) {
					textView.setTextColor(MTConst.SIMPLE_WHITE);
				}
				textView.setText(setNumber(value, isZhengshu));
			}
		} else {
			textView.setText(NULL_DATA);
		}
	}

	// 格式化数值；isZhengshu为false时按与昨收的比较设置颜色
	// Integer -> float
	private void setColorfulTextView2(TextView textView, Integer option,
			boolean isZhengshu) {
		// Follows the same rules as setColorfulTextView, for an Integer that is widened to float
		// before it is compared and formatted.
		if (option != null) {
			float value = Float.valueOf(option);
			if (isZhengshu) {
				textView.setText(setNumber(value, isZhengshu));
			} else {
				if (value > mYclose) {
					textView.setTextColor(MTConst.RED);
				} else if (value < mYclose) {
					textView.setTextColor(MTConst.GREEN);
				} else if (value == mYclose) {
					textView.setTextColor(MTConst.SIMPLE_WHITE);
				}
				textView.setText(setNumber(value, isZhengshu));
			}
		} else {
			textView.setText(NULL_DATA);
		}
	}
	
	// 股转为手
	public <T extends Float> T guChangeToShou(Object object){
		// Converts a share count to lots of 100 and drops any remainder, so Integer 1250 and Float
		// 1250.0 both give 12.0. Null, or any type other than Integer or Float, yields null, which
		// setColorfulTextView shows as the placeholder.
		T handledValue = null;
		if(object != null){
			if(object instanceof Integer){
				handledValue = (T)new Float(((Integer)object).intValue() / 100);
			}else if(object instanceof Float){
				handledValue = (T)new Float((int)(((Float)object).floatValue() / 100));
			}
		}
		return handledValue;
	}

	@SuppressLint("InflateParams")
	class DetailCountListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public DetailCountListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (mEachTrade != null) {
				return mEachTrade.size();
			} else {
				return 0;
			}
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
			// Rows are recycled. A new view is inflated only when convertView is null, and its
			// child views are cached in a DataHandler stored as the tag, so later calls skip the
			// lookups.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.stocks_detail_main_detailed_value_item, null);
				dataHandler.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linear_no_change);
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
				dataHandler.price = (TextView) convertView
						.findViewById(R.id.price);
				dataHandler.amount = (TextView) convertView
						.findViewById(R.id.amount);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// The skin tag and injectSkin run on every call, recycled rows included, so each row
			// follows the current skin; the holder is then stored as the tag again.
			dataHandler.linearLayout.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(dataHandler);

			if (mEachTrade != null) {
				// Reads the time, price and share volume of this trade. The volume is turned into
				// lots by integer division, e.g. 3550 shares gives 35, and a null volume shows the
				// placeholder.
				String time = mEachTrade.get(position).getTtime();//000033
				Float atrade = mEachTrade.get(position).getAtrade();//12.398333
				// 股转为手
				Integer vol = mEachTrade.get(position).getOnevol() != null
						? mEachTrade.get(position).getOnevol().intValue() / 100 : null;
				if (time != null) {
					dataHandler.time.setText(setTime(time));//00:00:33
				} else {
					dataHandler.time.setText(NULL_DATA);
				}
				if (atrade != null) {
					// Trade prices are coloured against the same previous close as the bid and ask
					// prices.
					setColorfulTextView(dataHandler.price, atrade, false);
				} else {
					dataHandler.price.setText(NULL_DATA);
				}
				if (vol != null) {
					dataHandler.amount.setText(setNumber(vol, true));
				} else {
					dataHandler.amount.setText(NULL_DATA);
				}
			}
			return convertView;
		}

		private class DataHandler {
			public LinearLayout linearLayout;
			public TextView time;
			public TextView price;
			public TextView amount;
		}
	}

	private timelines mTimelines;
	private stock_info mStockInfo;

	private MTStockDetailData mStockDetailInfo;
	private List<eachtrade> mEachTrade;
	private float mYclose;

	/**
	 * Only stores the references, and nothing is shown until setupDatas runs. The trade list is
	 * kept by reference, so the sort in setupDatas also reorders the caller's list.
	 */
	public void setDatas(timelines timeline, final List<eachtrade> eachTrade,
			stock_info stockInfo) {
		mTimelines = timeline;
		mEachTrade = eachTrade;
		mStockInfo = stockInfo;
	}

	public void getData(MTStockDetailData stockDetailInfo) {
	}

	public void setupNumbers() {
	}

	/**
	 * Fills every view from the data passed to setDatas. Any of the three sources may be null, and
	 * then the fields it feeds show the placeholder. Share counts from stock_info are Long and are
	 * widened to float when passed to setNumber.
	 */
	public void setupDatas() {
		// 结构体数据先要做判空
		// 总发行、流通股
		Long tsc = null;
		Long tradableashare = null;
		if (mStockInfo != null) {
			tradableashare = mStockInfo.getTradableashare();// 流通股
			tsc = mStockInfo.getTsc();// 总发行
		}
		if (tradableashare != null) {
			mCirculationStockTextView
					.setText(setNumber(tradableashare, false));
		} else {
			mCirculationStockTextView.setText(NULL_DATA);
		}
		if (tsc != null) {
			mTotalStockIssueTextView.setText(setNumber(tsc, false));
		} else {
			mTotalStockIssueTextView.setText(NULL_DATA);
		}

		Float b1 = null;
		Float b2 = null;
		Float b3 = null;
		Float b4 = null;
		Float b5 = null;
		Float s1 = null;
		Float s2 = null;
		Float s3 = null;
		Float s4 = null;
		Float s5 = null;

		Integer b1vol = null;
		Integer b2vol = null;
		Integer b3vol = null;
		Integer b4vol = null;
		Integer b5vol = null;
		Integer s1vol = null;
		Integer s2vol = null;
		Integer s3vol = null;
		Integer s4vol = null;
		Integer s5vol = null;

		Float innervol = null;
		Float outervol = null;
		Float perate = null;
		Float atrade = null;

		if (mTimelines != null) {
			// The previous close is read before any price is formatted, because
			// setColorfulTextView and the trade list compare against it. With no quote, mYclose
			// keeps its earlier value, which is 0 on first use.
			mYclose = mTimelines.getYclose();
			b1 = mTimelines.getB1();
			b2 = mTimelines.getB2();
			b3 = mTimelines.getB3();
			b4 = mTimelines.getB4();
			b5 = mTimelines.getB5();
			s1 = mTimelines.getS1();
			s2 = mTimelines.getS2();
			s3 = mTimelines.getS3();
			s4 = mTimelines.getS4();
			s5 = mTimelines.getS5();

			b1vol = mTimelines.getB1vol();
			b2vol = mTimelines.getB2vol();
			b3vol = mTimelines.getB3vol();
			b4vol = mTimelines.getB4vol();
			b5vol = mTimelines.getB5vol();
			s1vol = mTimelines.getS1vol();
			s2vol = mTimelines.getS2vol();
			s3vol = mTimelines.getS3vol();
			s4vol = mTimelines.getS4vol();
			s5vol = mTimelines.getS5vol();

			innervol = mTimelines.getInnervol();// 内盘
			outervol = mTimelines.getOutervol();// 外盘
			perate = mTimelines.getPerate();// 市盈率
			atrade = mTimelines.getAtrade();// 价格
		}
		/* 价格 */
		setColorfulTextView(mBuyOnePriceTextView, b1, false);
		setColorfulTextView(mBuyTwoPriceTextView, b2, false);
		setColorfulTextView(mBuyThreePriceTextView, b3, false);
		setColorfulTextView(mBuyFourPriceTextView, b4, false);
		setColorfulTextView(mBuyFivePriceTextView, b5, false);
		setColorfulTextView(mSaleOnePriceTextView, s1, false);
		setColorfulTextView(mSaleTwoPriceTextView, s2, false);
		setColorfulTextView(mSaleThreePriceTextView, s3, false);
		setColorfulTextView(mSaleFourPriceTextView, s4, false);
		setColorfulTextView(mSaleFivePriceTextView, s5, false);
		/* 手数 */
		setColorfulTextView(mBuyOneAmountTextView, guChangeToShou(b1vol), true);
		// Level volumes are shown in whole lots with no colour change. For example, 1234500 shares
		// gives 12345 lots, which the integer format shows as "1万".
		setColorfulTextView(mBuyTwoAmountTextView, guChangeToShou(b2vol), true);
		setColorfulTextView(mBuyThreeAmountTextView, guChangeToShou(b3vol), true);
		setColorfulTextView(mBuyFourAmountTextView, guChangeToShou(b4vol), true);
		setColorfulTextView(mBuyFiveAmountTextView, guChangeToShou(b5vol), true);
		setColorfulTextView(mSaleOneAmountTextView, guChangeToShou(s1vol), true);
		setColorfulTextView(mSaleTwoAmountTextView, guChangeToShou(s2vol), true);
		setColorfulTextView(mSaleThreeAmountTextView, guChangeToShou(s3vol), true);
		setColorfulTextView(mSaleFourAmountTextView, guChangeToShou(s4vol), true);
		setColorfulTextView(mSaleFiveAmountTextView, guChangeToShou(s5vol), true);

		// 内盘外盘
		if (outervol != null && innervol != null) {
			// Inner and outer volume are divided by 100 as floats, so unlike the level volumes
			// they keep fractions: 123456 gives "12.35万手"... and 12345600 gives "1234.56万手". A
			// negative result shows the placeholder, and if either value is missing both show it.
			Float innerPankou = (float) ((innervol) / 100);
			Float outerPankou = (float) ((outervol) / 100);
			if (innerPankou >= 0) {
				mInterDiscTextView.setText(setNumber(innerPankou, false)+"手");
			} else {
				mInterDiscTextView.setText(NULL_DATA);
			}
			if (outerPankou >= 0) {
				mOuterDiscTextView.setText(setNumber(outerPankou, false)+"手");
			} else {
				mOuterDiscTextView.setText(NULL_DATA);
			}
		} else {
			mOuterDiscTextView.setText(NULL_DATA);
			mInterDiscTextView.setText(NULL_DATA);
		}
		// 市盈率
		if (perate != null) {
			mPriceEarningRatioTextView.setText(setNumber(perate, false));
		} else {
			mPriceEarningRatioTextView.setText(NULL_DATA);
		}
		// 总市值 = 总股本*股价
		if (tsc != null && atrade != null) {
			// tsc is widened to float before the multiplication, e.g. 1,000,000,000 shares at 10.5
			// gives 1.05e10, shown as "105.00亿".
			mTotalMarketValueTextView.setText(setNumber(tsc * atrade, false));
		} else {
			mTotalMarketValueTextView.setText(NULL_DATA);
		}

		/* 明细交易 */
		if (mEachTrade != null) {
			// The sort happens after mYclose is set, and the adapter is notified afterwards, so
			// rows redraw in the new order with current colours.
			Collections.sort(mEachTrade, new ComparatorList());
			mDetailCountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Gives the order in which setupDatas sorts the trade list, compared by each trade's ttime
	 * string.
	 */
	public class ComparatorList implements Comparator<eachtrade> {

		@Override
		public int compare(eachtrade lhs, eachtrade rhs) {
			String lhsTime = lhs.getTtime();
			String rhsTime = rhs.getTtime();
			// The reversed comparison puts the latest trade first. Plain string ordering matches
			// time order only while every ttime has the same zero-padded width, e.g. "093015"
			// sorts before "093000". A null ttime sorts last.
			if (lhsTime == null || rhsTime == null) {
				return lhsTime == rhsTime ? 0 : (lhsTime == null ? 1 : -1);
			}
			return rhsTime.compareTo(lhsTime);
		}
	}

}
