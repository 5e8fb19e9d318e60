/*
 * Dialog listing quote details for one stock (amount, yesterday's close, outer and inner volume,
 * buy and sell price) plus a list of trade ticks. The constructor inflates the layout and binds
 * the views; callers then pass data with getData and call setupNumbers to fill the fields, sort
 * the ticks and refresh the list. The adapter reads the same mDetailDatas list and shares
 * setNumber, setTime and setColorfulTextView with the header, so tick prices are colored against
 * the same close.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.DetailData;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTSpotsDetailOfferDialog extends Dialog {
	public final String TAG = "MTSpotsDetailOfferDialog";
	private Context mContext;
	private final String NULL_DATA = "--";
	private MTStockDetailData mSpotDetailInfo;
	private TextView mTotalAmountTextView;
	private TextView mQuantityRelativeRatioTextView;
	private TextView mYesterdayAverageTextView;
	private TextView mInnerDiscTextView;
	private TextView mOuterDiscTextView;
	private TextView mBuyPriceTextView;
	private TextView mSalePriceTextView;
	private TextView mCloseTextView;
	private ListView mDetailCountListView;
	private BaseAdapter mDetailCountAdapter;
    private List<DetailData> mDetailDatas;
	/**
	 * Yesterday's close, set in setupNumbers. While it is null, prices keep their current color.
	 */
	private Float mYclose;

	public MTSpotsDetailOfferDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.spots_detail_main_detailed_value);
		setupViews();
	}

	/**
	 * 根据布局文件findViewById
	 */
	private void setupViews() {
		mTotalAmountTextView = (TextView) findViewById(R.id.total_amount);
		mQuantityRelativeRatioTextView = (TextView) findViewById(R.id.quantity_relative_ratio);
		mYesterdayAverageTextView = (TextView) findViewById(R.id.yesterday_average);
		mInnerDiscTextView = (TextView) findViewById(R.id.inner_disc);
		mOuterDiscTextView = (TextView) findViewById(R.id.outer_disc);
		mBuyPriceTextView = (TextView) findViewById(R.id.buy_price);
		mSalePriceTextView = (TextView) findViewById(R.id.sell_price);
		mDetailCountListView = (ListView) findViewById(R.id.detail_count);
		mDetailCountAdapter = new DetailCountListAdapter(mContext);
		mDetailCountListView.setAdapter(mDetailCountAdapter);
		mCloseTextView = (TextView) findViewById(R.id.close);
		mCloseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * 将数据应用与对应的item
	 */
	public void setupNumbers() {
		if (mSpotDetailInfo == null) {
			return;
		}
		Float mAmount = mSpotDetailInfo.getAmount();
		// Read before any price is formatted, because setColorfulTextView compares against it.
		mYclose = mSpotDetailInfo.getLastDayClose();
		Float mOuterVolume = mSpotDetailInfo.getOuterVolume();
		Float mInnerVolume = mSpotDetailInfo.getInnerVolume();

		if (mAmount != null) {
			mTotalAmountTextView.setText(setNumber(mAmount, false));
		} else {
			mTotalAmountTextView.setText(NULL_DATA);
		}

		if (mYclose != null) {
			mYesterdayAverageTextView.setText(setNumber(mYclose, false));
		} else {
			mYesterdayAverageTextView.setText(NULL_DATA);
		}
		if (mOuterVolume != null) {
			mOuterDiscTextView.setText(setNumber(mOuterVolume, true));
		} else {
			mOuterDiscTextView.setText(NULL_DATA);
		}
		if (mInnerVolume != null) {
			mInnerDiscTextView.setText(setNumber(mInnerVolume, true));
		} else {
			mInnerDiscTextView.setText(NULL_DATA);
		}
		Float mBuy = mSpotDetailInfo.getBuy();
		if (mBuy != null) {
			setColorfulTextView(mBuyPriceTextView, mBuy);
		} else {
			mBuyPriceTextView.setText(NULL_DATA);
		}
		Float mSale = mSpotDetailInfo.getSale();
		if (mSale != null) {
			setColorfulTextView(mSalePriceTextView, mSale);
		} else {
			mSalePriceTextView.setText(NULL_DATA);
		}
		mDetailDatas = mSpotDetailInfo.getStockDetailInfo();
		if (mDetailDatas != null) {
			// The model's list is sorted in place, so the data object sees the new order too.
			Collections.sort(mDetailDatas, new ComparatorList());// 根据时间降序排列
			mDetailCountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 将得到的时间戳转为对应的时间格式
	 * 
	 * @param time
	 */
	private String setTime(String time) {
		// Expects at least four characters: "093502" becomes "09:35". A shorter string throws
		// StringIndexOutOfBoundsException.
		return time.substring(0, 2) + ":" + time.substring(2, 4);
	}

	/**
	 * 根据金额大小来保留对应的小数位数
	 * 
	 * @param number
	 * @param round
	 */
	@SuppressLint("DefaultLocale")
	private String setNumber(float number, boolean round) {
		// Negative values fall into this first branch. For example, 12345.6 gives "1.23万",
		// 250000000 gives "2.50亿", and 9999.5 with round gives "10000" because %.0f rounds half
		// up.
		if (number < 10000) {
			if (round) {
				return String.format("%.0f", number);
			} else {
				return String.format("%.2f", number);
			}
		} else if (number < 100000000) {
			return String.format("%.2f", number / 10000) + "万";
		} else {
			return String.format("%.2f", number / 100000000) + "亿";
		}
	}

	/**
	 * 根据和昨收数据的大小设置对应颜色
	 * 
	 * @param mTextView
	 * @param mNumber
	 */
	private void setColorfulTextView(TextView mTextView, float mNumber) {
		// Red above the close, green below it, SIMPLE_WHITE when equal. A NaN price matches none
		// of these and keeps the view's previous color, as does a null close. The text always
		// shows two decimals.
		if (mYclose != null) {
			if (mNumber > mYclose) {
				mTextView.setTextColor(MTConst.RED);
			} else if (mNumber < mYclose) {
				mTextView.setTextColor(MTConst.GREEN);
			} else if (mNumber == mYclose) {
				mTextView.setTextColor(MTConst.SIMPLE_WHITE);
			}
		}
		mTextView.setText(String.format("%.2f", mNumber));
	}

	/**
	 * 获取对应的数据
	 * 
	 * @param data
	 */
	public void getData(MTStockDetailData data) {
		// Only stores the data; nothing on screen changes until setupNumbers runs.
		mSpotDetailInfo = data;
	}

	@SuppressLint("InflateParams")
	class DetailCountListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public DetailCountListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mDetailDatas != null) {
				return mDetailDatas.size();
			}
			return 0;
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
			public TextView time;
			public TextView price;
			public TextView amount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Row views are recycled with a DataHandler kept in the tag, so each field is set
			// again on every call.
			DataHandler handler = null;
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spots_detail_main_detailed_value_item, null);
				handler.time = (TextView) convertView.findViewById(R.id.time);
				handler.price = (TextView) convertView.findViewById(R.id.price);
				handler.amount = (TextView) convertView.findViewById(R.id.amount);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			if (mDetailDatas != null) {
				String mTime = mDetailDatas.get(position).getTime();
				Float mPrice = mDetailDatas.get(position).getPrice();
				Float mAmount = mDetailDatas.get(position).getVolume();
				if (mTime != null) {
					handler.time.setText(setTime(mTime));
				} else {
					handler.time.setText(NULL_DATA);
				}
				if (mPrice != null) {
					setColorfulTextView(handler.price, mPrice);
				} else {
					handler.price.setText(NULL_DATA);
				}
				if (mAmount != null) {
					handler.amount.setText(setNumber(mAmount, true));
				} else {
					handler.amount.setText(NULL_DATA);
				}
			}
			return convertView;
		}

	}

	/**
	 * list排序比较
	 */
	public class ComparatorList implements Comparator<DetailData> {
		@Override
		public int compare(DetailData data1, DetailData data2) {
			String time1 = data1.getTime();
			String time2 = data2.getTime();
			if (time1 == null || time2 == null) {
				// Null times sort after non-null ones, and two nulls compare equal.
				return time1 == null ? (time2 == null ? 0 : 1) : -1;
			}
			// Times are parsed as integers, so a non-numeric time throws NumberFormatException out
			// of the sort.
			int a = Integer.valueOf(time1);
			int b = Integer.valueOf(time2);
			// Positive when data2 is later, which puts larger times first: "100500" sorts before
			// "093000".
			if (b - a > 0) {
				return 1;
			} else if (b - a < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}

}
