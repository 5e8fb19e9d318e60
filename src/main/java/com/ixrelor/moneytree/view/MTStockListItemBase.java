/*
 * Holds the shared view fields of a stock list row and binds data to them, while subclasses build
 * the views in init. The three-argument constructor runs init right after the superclass
 * constructor, so init must assign mChart and the text views before any setData call.
 * setData(StockListItemData) binds text, colours, the alert icon, the chart and the chart
 * background.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.skin.SkinLinearView;
import com.ixrelor.moneytree.view.skin.SkinTextView;

import java.util.List;

public abstract class MTStockListItemBase  extends SkinLinearView{
	public final int ID_NAME = 0x1000;
	public ChartLineView mChart;
	public SkinTextView mTextPrice,mTextName;
	public TextView mTextChange,mTextCode;
	public ImageView mImgAlarm,mImgAdd;
	
	public MTStockListItemBase(Context context) {
		this(context, null);
	}
	public MTStockListItemBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MTStockListItemBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public abstract void init();
	
	public void setData(List<TimeBaseInfoDetail> data ,int lastClose){
		mChart.setData(data, lastClose, null);
	}
	
	public void clearCanvas(){
		mChart.clearCanvas();
	}
	
	/**
	 * These null checks let a subclass leave out the chart or alarm icon; the setData methods make
	 * no such check and need them assigned.
	 */
	public void setChartTag(int tag){
		if(mChart!=null)
			mChart.setTag(tag);
	}
	
	public void showAlarm(boolean show){
		if(mImgAlarm!=null)
			mImgAlarm.setVisibility(show?View.VISIBLE:View.INVISIBLE); 
	}
	
	public void setData(StockListItemData data){
		if(data==null)
			return;
		mTextName.setText(data.getStockName());
		mTextCode.setText(data.getStockId());
		String tipText = null;
		// A negative open value means no trading: price and change show "--" in gray, and the
		// chart gets a fixed tip string instead of null.
		if(data.getOpen()<0){
			tipText = "停牌";
			mTextPrice.setText("--");
			mTextChange.setText("--");
			mTextPrice.setTextColor(data.getColorGray());
			mTextChange.setTextColor(data.getColorGray());
		}else{
			mTextPrice.setText(data.getLastTimeLinePrice()+"");
			mTextChange.setText(MTStringFilter.float2String(data.getAtraderate(), 2,true)+"%");
			// Zero counts with gains, so an unchanged stock gets the red colour.
			if(data.getAtradeChangeValue()>=0)
				mTextChange.setTextColor(ContextHelper.getColorsId(R.color.chart_group_red));
			else
				mTextChange.setTextColor(ContextHelper.getColorsId(R.color.theme_black1_4));
		}
		showAlarm(data.getAlarm()==1?true: false);
		mTextCode.setTextColor(data.getColorGray());
		mChart.setData(data.getTimeKline(), 0, tipText);
		// The cast needs mChart already added to a View parent.
		View parent = (View) mChart.getParent();
		parent.setBackgroundColor(data.getColor());
	}
	public void setData(String name,String code,String currPrice,String rate,List<TimeBaseInfoDetail> mData){
		mTextName.setText(name);
		mTextCode.setText(code);
		mTextPrice.setText(currPrice);
		mTextChange.setText(rate);
		mChart.setData(mData,0,null);
	}
	
}
