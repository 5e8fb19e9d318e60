/*
 * Binds ranking rows, each an MTStockListItem showing name, code, price, the value picked by the
 * current RankType and a small chart. getView creates a row on first use, tags it with a
 * ViewHolder and passes both to the three-argument getItemView. That method fills the texts and
 * draws the chart from mMapDatas under a "code.marketID" key. setmType must be called before rows
 * bind, and mMapDatas must be non-null; the one-argument constructor leaves it for setmMapDatas to
 * supply.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.ChartLineView;
import com.ixrelor.moneytree.view.MTStockListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排名列表的adapter
 *
 */
public class BangMoreListAdapter extends SimpleBaseAdapter<MarketStock> {

	public Map<String, List<TimeDataDetail>> getmMapDatas() {
		return mMapDatas;
	}

	public void setmMapDatas(Map<String, List<TimeDataDetail>> mMapDatas) {
		this.mMapDatas = mMapDatas;
	}

	private Map<String,List<TimeDataDetail>> mMapDatas;
	private RankType mType;

	public BangMoreListAdapter(Context context) {
		super(context);
	}

	public BangMoreListAdapter(Context context, List<MarketStock> list) {
		super(context, list);
		mMapDatas = new HashMap<String,List<TimeDataDetail>>();
	}

	public void setmType(RankType mType) {
		this.mType = mType;
	}

	@Override
	public int getItemResource() {
		// Zero makes getView build rows with newItemView instead of inflating a layout.
		return 0;
	}

	@Override
	public View getItemView(int position, View convertView) {
		return null;
	}

	public class ViewHolder {
		private SparseArray<View> views;
		private View convertView;

		public ViewHolder(View convertView) {
			views = new SparseArray<View>();
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int id) {
			// Caches findViewById results per id so each lookup runs once per row; an id that is
			// not found stays null and is looked up again next time.
			View view = views.get(id);

			if (view == null) {
				view = this.convertView.findViewById(id);
				views.put(id, view);
			}

			return (T) view;
		}

		public MTStockListItem getConvertView() {
			if (convertView instanceof MTStockListItem) {
				return (MTStockListItem) convertView;
			}

			return null;
		}
	}

	public View getItemView(int position, View convertView,
                            ViewHolder viewHonder) {
		MarketStock item = getItem(position);
		if (viewHonder.getConvertView() != null) {
			convertView = viewHonder.getConvertView();
		}

		// The cast requires newItemView to return an MTStockListItem.
		MTStockListItem sortListViewItem = (MTStockListItem) convertView;

		TextView mTextName = sortListViewItem.mTextName;
		TextView mTextCode = sortListViewItem.mTextCode;
		mTextCode.setTextColor(FavoriteLayuout.StockColor.GRAY.color1);

		ChartLineView mChart = sortListViewItem.mChart;
		TextView mTextPrice = sortListViewItem.mTextPrice;
		TextView mTextChange = sortListViewItem.mTextChange;
		// setBackgroundColor
		convertView.setBackgroundColor(item.getStockColors().getColors());

		mTextName.setText(item.getScodename());
		mTextCode.setText(item.getScode());
		mTextPrice.setText(String.valueOf(item.getYclose()));
		String percent100 = null;
		// Each rank value is divided by 100 before formatting to two decimals, e.g. 523 becomes
		// 5.23; only ZF_Rank passes true as the third flag.
		switch (mType) {
		case ZF_Rank:
				percent100 = MTStringFilter.float2String(item.getAtraderate() / 100f, 2, true,
						true);
			break;
		case HSL_Rank:
				percent100 = MTStringFilter.float2String(
						item.getVoltradablearate() / 100f, 2, false, true);
			break;
		case SWING_Rank:
				percent100 = MTStringFilter.float2String(item.getAmplitude()/100f, 2, false, true);
			break;
		}
		mTextChange.setText(percent100);
		// Example: code 600000 in market 1 gives key "600000.1", which must match the keys the
		// caller put in mMapDatas.
		String key = item.getScode()+"."+item.getMarketID();
		if(mMapDatas.get(key)!=null){		
			List<TimeDataDetail> mTimeTextBase = mMapDatas.get(key);
			// Only the first detail entry is drawn; stocks without an entry get their canvas
			// cleared so a recycled row does not keep the previous stock's chart.
			if(mTimeTextBase.get(0)!=null){
				mChart.setData(mTimeTextBase.get(0).getTimeBaseInfo(),0,"");
			}
		}else{
			mChart.clearCanvas();
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			if (this.getItemResource() == 0) {
				convertView = newItemView();
			} else {
				convertView = View.inflate(context, this.getItemResource(),
						null);
			}

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return getItemView(position, convertView, viewHolder);
	}
}
