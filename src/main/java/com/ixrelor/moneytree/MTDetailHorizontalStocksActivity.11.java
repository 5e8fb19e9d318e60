package com.ixrelor.moneytree;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTTotalTextView;
import java.util.List;

@SuppressWarnings({ "deprecation", "unused" })
public class MTDetailHorizontalStocksActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
		OnLoadDataListener, AdapterView.OnItemClickListener,
		MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
	
	// Text color used for the selected index row.
	private int normalTextColor;
	
	/**
	 * 指数List适配器
	 * 
	 */
	@SuppressLint("InflateParams")
	class IndexDetailListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		/**
		 * A value of -1 means no row is selected, so every row starts gray.
		 */
		private int selectItem = -1;

		public IndexDetailListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// right_name must be assigned before the adapter is attached.
			return right_name.length;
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
			DataHandler data = null;
			if (convertView == null) {
				data = new DataHandler();
				convertView = mInflater
						.inflate(R.layout.index_detail_list_item, null);
				data.linear = (LinearLayout) convertView
						.findViewById(R.id.linear);
				data.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(data);
			} else {
				data = (DataHandler) convertView.getTag();
			}
			// The skin tag is placed on every bind, so recycled rows are skinned again by
			// injectSkin.
			data.linear.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			// The holder is set as the tag again after skinning, so a recycled row's getTag still
			// returns the DataHandler that the else branch casts back.
			convertView.setTag(data);

			data.name.setText(right_name[position].name);

			if (position == selectItem) {
				data.name.setTextColor(normalTextColor);
			} else {
				data.name.setTextColor(getApplicationContext().getResources()
						.getColor(R.color.chart_group_gray));
			}

			return convertView;
		}

		private class DataHandler {
			public TextView name;
			public LinearLayout linear;
		}

		/**
		 * position must be a valid index into right_name. The title changes only when that entry
		 * has a name.
		 */
		public void setSelectItem(int position) {
			selectItem = position;
			if (right_name[position].name != null) {
				mChooseArea.setTitleName(right_name[position].name);
			}
		}
	}
	
	/**
	 * 当前分时数据分时信息适配器
	 * 
	 */
	@SuppressLint("InflateParams")
	class StockDetailListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public StockDetailListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Only the first element of mTimeDataList is listed, so the list must be non-null and
			// non-empty before the adapter is queried.
			return mTimeDataList.get(0).getTimeBaseInfo().size();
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
			DataHandler data = null;
			if (convertView == null) {
				data = new DataHandler();
				convertView = mInflater
						.inflate(R.layout.spot_detail_list_item, null);
				data.time = (TextView) convertView.findViewById(R.id.time);
				data.price = (MTTotalTextView) convertView.findViewById(R.id.price);
				data.volume = (MTTotalTextView) convertView.findViewById(R.id.volume);
				data.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linear);

				convertView.setTag(data);
			} else {
				data = (DataHandler) convertView.getTag();
			}
			data.linearLayout.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(data);

			// newest entry first
			TimeBaseInfoDetail timeInfo = mTimeDataList.get(0)
					.getTimeBaseInfo().get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1);

			// Rows run newest first, so with 240 entries, position 0 reads index 239 and position
			// 239 reads index 0.
			String time = timeInfo.getTime();
			float mclose = timeInfo.getClose();
			// Volume is divided by 100 and then truncated by the int cast below, so 12345 is shown
			// as "123".
			float mvolume = timeInfo.getVolume() / 100.0f;

			// Keeps the first five characters of the time, so every time string must be at least
			// five characters long.
			data.time.setText(time.substring(0, 5));
			setColorfulTextView(data.price, mclose, true);
			data.volume.setText("" + (int) mvolume);

			return convertView;
		}

		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;
			public LinearLayout linearLayout;
		}
	}
	
	private MTChooseItemAnim mChooseArea;
	private RightListItem[] right_name;
	private List<TimeDataDetail> mTimeDataList;
	
	class RightListItem {
		public int listPosition;
		public String name;
		public RightListItem(int listPosition, String name) {
			this.listPosition = listPosition;
			this.name = name;
		}
	}
		
}
