/*
 * Builds one tile of the market index strip: a vertical layout with the index value and a
 * direction arrow on the first row and the name and percent change on the second. addMarketView
 * creates the tiles side by side with equal weight, names them and calls setStockType, so each
 * tile maps to one entry of mMarketItem and becomes clickable. setData or setTimelinesData then
 * recolor the value, change text and arrow, and set the tile background from one record. A click
 * copies the mapped code, name and market id into the shared MTCacheStock and opens
 * MTDetailActivity.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTStringFilter;

/**
 * 大盘的item
 * 
 * 
 * */
public class MTItemViewMarket extends LinearLayout implements View.OnClickListener{
	
	TextView mTextName = null;
	TextView mTextIndex = null;
	TextView mTextChange = null;
	MTChartTriangle mImgArrow = null;
	/**该股票是哪个类型：上证 深证 创业板*/
	int mStockType = 0;
	
	public MTItemViewMarket(Context context) {
		super(context);
		init();
	}
	
	public MTItemViewMarket(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@SuppressLint("NewApi")
	public MTItemViewMarket(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Children are built in code, not inflated; the texts "0000.00" and "0.00%" show until setData
	 * or setTimelinesData runs.
	 */
	private void init() {
		// 整体布局
		this.setOrientation(LinearLayout.VERTICAL);
		// 内容站中间
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// Item距离上下都是28
		this.setPadding(0, MTMyActivity.GP(28), 0, MTMyActivity.GP(28));
		// --------------第一行
		LinearLayout llLine0 = new LinearLayout(getContext());
		llLine0.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams llpLine0 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// 数值
		mTextIndex = new TextView(getContext());
		mTextIndex.setTextColor(Color.WHITE);
		mTextIndex.getPaint().setFakeBoldText(true);
		mTextIndex.setText("0000.00");
		mTextIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MTMyActivity.GP(58));
		llLine0.addView(mTextIndex, llpLine0);
		// 箭头
		mImgArrow = new MTChartTriangle(getContext());
		LinearLayout.LayoutParams llpArr0 = new LinearLayout.LayoutParams(
				MTMyActivity.GP(26), MTMyActivity.GP(18));
		llpArr0.leftMargin = MTMyActivity.GP(6);
		llLine0.addView(mImgArrow, llpArr0);
		
		// 局中
		LinearLayout.LayoutParams llpLine0L = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Vertical centering lines up the arrow, which is only 18 units high, with the middle of
		// the taller value text.
		llLine0.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(llLine0, llpLine0L);

		// --------------第二行
		LinearLayout llLine1 = new LinearLayout(getContext());
		llLine1.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams llpLine1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpLine1.topMargin = MTMyActivity.GP(13);
		this.addView(llLine1, llpLine1);
		// 上证指数
		mTextName = new TextView(getContext());
		mTextName.setTextColor(0xff333333);
		mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MTMyActivity.GP(32));
		LinearLayout.LayoutParams llpName = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llLine1.addView(mTextName, llpName);

		// 股指涨幅
		LinearLayout.LayoutParams llpChange = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpChange.leftMargin = MTMyActivity.GP(22);
		mTextChange = new TextView(getContext());
		mTextChange.setText("0.00%");
		mTextChange.setTextColor(Color.WHITE);
		mTextChange.setGravity(Gravity.CENTER_VERTICAL);

		mTextChange.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MTMyActivity.GP(34));
		llLine1.addView(mTextChange, llpChange);

	}

	
	/**
	 * Only an index below the length of mMarketItem (three entries) is kept; a larger value leaves
	 * mStockType at 0 and registers no click listener, so the tile does nothing on click.
	 */
	public void setStockType (int stockType) {
		if (stockType < mMarketItem.length) {
			mStockType = stockType;
			this.setOnClickListener(this);
		}
	}
	
	/**
	 * 设置item的股票名称
	 * 
	 * 
	 * */
	public void setName(String name) {
		mTextName.setText(name);

	}
	/**
	 * 设置item中的数据
	 * @param stock-股票实体
	 * 
	 * 
	 * */

	public void setData(MarketStock stock) {
		// One color from the record goes to the value, the change text and the arrow so all three
		// agree; the background uses the separate getStockBgColor.
		int color = stock.getStockColor();
		if (mTextIndex != null) {
			mTextIndex.setTextColor(color);
			mTextIndex.setText(MTStringFilter.float2String(stock.getAtrade()
					.floatValue(), 2, false));
		}
		if (mTextChange != null) {
			mTextChange.setTextColor(color);
			mTextChange.setText(MTStringFilter.float2String(stock.getAtraderate()
					.floatValue(), 2, true)
					+ "%");
		}
		if (mImgArrow != null){
			mImgArrow.setColors(color);
			// A change of exactly 0 counts as up: 0.0 >= 0.0 takes the first branch, so only a
			// negative rate draws the other arrow.
			if (stock.getAtraderate().floatValue() >= 0.0) {
				mImgArrow.setUp(false, true);
			} else {
				mImgArrow.setUp(false, false);
			}
			
		}
		this.setBackgroundColor(stock.getStockBgColor());
	}

	/**
	 * Same steps as setData, with the fields taken from a timelines record instead of a
	 * MarketStock.
	 */
	public void setTimelinesData(timelines timelines){
		int color = timelines.getStockColor();
		if(mTextIndex!=null){
			mTextIndex.setTextColor(color);
			mTextIndex.setText(MTStringFilter.float2String(timelines.getAtrade().floatValue(), 2, false));
		}
		if(mTextChange!=null){
			mTextChange.setTextColor(color);
			mTextChange.setText(MTStringFilter.float2String(timelines.getAtraderate().floatValue(), 2, true)+"%");
		}
		if(mImgArrow!=null){
			mImgArrow.setColors(color);
			if(timelines.getAtraderate().floatValue()>=0.0){
				mImgArrow.setUp(false, true);
			}else{
				mImgArrow.setUp(false, false);
			}
		}
		setBackgroundColor(timelines.getStockBgColor());
	}
	
	/**
	 * Inner holder pairing a market id with a stock code and display name; the first entry uses
	 * market id 1 and the other two use 2.
	 */
	class MarketItem {
		public int marketId;
		public String stockCode;
		public String stockName;
		
		public MarketItem(int marketId, String stockCode, String stockName) {
			this.marketId = marketId;
			this.stockCode = stockCode;
			this.stockName = stockName;
		}
	}
	
	/**
	 * Field initializers run before any constructor body, so this table exists when setStockType
	 * checks its length; the position of each entry is the stock type that addMarketView passes.
	 */
	private MarketItem [] mMarketItem = {
			new MarketItem(1, "000001", "上证指数"),
			new MarketItem(2, "399001", "深证指数"),
			new MarketItem(2, "399006", "创业指数")
	};
	@Override
	public void onClick(View v) {
		
		// The singleton is cleared before it is filled so no field from an earlier stock remains;
		// the intent itself carries no extras, so the stock identity is passed only through this
		// cache.
		MTCacheStock stock = MTCacheStock.getInstance();
		stock.clear();
		
		// 保存id和name
		stock.setId(mMarketItem[mStockType].stockCode);
		stock.setName(mMarketItem[mStockType].stockName);
		stock.setMarketId(mMarketItem[mStockType].marketId);
		
		// 打开详情页面
		Intent detailIntent = new Intent(getContext(),
				MTDetailActivity.class);
		getContext().startActivity(detailIntent);
		
	}
	
	/**
	 * 在layout布局中创建上证指数，深证，创业板
	 * */
	public static void addMarketView(MTItemViewMarket [] itemMarket, LinearLayout layout) {
		// Names follow the same order as mMarketItem, so tile i shows the name of entry i;
		// itemMarket must have no more than three slots or strArr[i] runs past its end.
		String [] strArr = {"上证指数", "深证指数", "创业指数"};
		for (int i = 0; i < itemMarket.length; ++i) {
			// 将股票指数以平分方式添加到大盘布局
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.weight = 1.0f;
			// Only tiles after the first get a left margin, so gaps sit between tiles and not at
			// the row edge.
			if (i > 0) {
				p.leftMargin = MTMyActivity.GP(18);
			}
			MTItemViewMarket itemVMarket = new MTItemViewMarket(layout.getContext());
			itemVMarket.setName(strArr[i]);
			layout.addView(itemVMarket, p);
			// The caller's array is filled so later data updates can reach each tile by index.
			itemMarket[i] = itemVMarket;
			// 添加股票类型
			itemVMarket.setStockType(i);
		}
	}
}
