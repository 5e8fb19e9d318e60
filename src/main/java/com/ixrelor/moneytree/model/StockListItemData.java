package com.ixrelor.moneytree.model;

import android.view.View;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.util.EmptyUtils;

import java.util.List;

/**
 * One row of the favourites list. It holds the quote values plus the views built for the list,
 * grid and add layouts.
 */
public class StockListItemData {
	private String stockId;
	private String stockName;
	/**
	 * marketId stays -1 until set. As an Integer it also accepts null, which getMarketId then
	 * returns.
	 */
	private Integer marketId = -1;
	private boolean addItem = false;
	private List<TimeBaseInfoDetail> timeKline;

	private View viewList;
	private View viewGrid;
	private View viewAdd;

	/**
	 * open, close and change are primitives reading 0 when unset, while yclose is a Float and may
	 * be null.
	 */
	private float open;
	private float close;
	private Float yclose;
	private float change;
	private float atraderate; // 竞价成交涨跌幅
	private float atradeChangeValue;// 竞价成交涨跌值
	private String pj; // 竞价成交价

	private String chipLock;
	private int alarm;

	/**
	 * Both colours start from the GRAY entry of FavoriteLayuout.StockColor until a quote sets
	 * them.
	 */
	private int color = FavoriteLayuout.StockColor.GRAY.color;
	private int colorGray = FavoriteLayuout.StockColor.GRAY.color1;

	private long lastTime;// 获取行情通道服务器时间
	private long createTime;// 添加自选时间
	private String date;

	private boolean isHalt = false;

	public boolean isHalt() {
		return isHalt;
	}

	public void setHalt(boolean isHalt) {
		this.isHalt = isHalt;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Close of the last point in timeKline, or 0 when EmptyUtils reports the list empty. Only the
	 * last entry is read, so the list is expected in time order with the latest point last.
	 */
	public float getLastTimeLinePrice() {
		if (EmptyUtils.isEmpty(timeKline)) {
			return 0;
		}
		TimeBaseInfoDetail detail = timeKline.get(timeKline.size() - 1);
		return detail.getClose();
	}

	public StockListItemData() {

	}

	/**
	 * Copies identity, creation time and alarm from the saved model. Quote fields keep their
	 * defaults until updated.
	 */
	public StockListItemData(MTCustomStockModel stockModel) {
		setStockId(stockModel.getStockId());
		setStockName(stockModel.getStockName());
		setMarketId(stockModel.getMarketId());
		setCreateTime(stockModel.getCreateTime());
		setAlarm(stockModel.getAlarm());
	}

	public String getStockId() {
		return stockId;
	}

	public void setStockId(String stockId) {
		this.stockId = stockId;
	}

	public Float getYclose() {
		return yclose;
	}

	public void setYclose(Float yclose) {
		this.yclose = yclose;
	}

	public String getStockName() {
		return stockName;
	}
	
	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public int getColorGray() {
		return colorGray;
	}

	public void setColorGray(int colorGray) {
		this.colorGray = colorGray;
	}

	public Integer getMarketId() {
		return marketId;
	}

	public void setMarketId(Integer marketId) {
		this.marketId = marketId;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public String getChipLock() {
		return chipLock;
	}

	public void setChipLock(String chipLock) {
		this.chipLock = chipLock;
	}

	public float getOpen() {
		return open;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public float getClose() {
		return close;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public float getChange() {
		return change;
	}

	public void setChange(float change) {
		this.change = change;
	}

	public boolean isAddItem() {
		return addItem;
	}

	public void setAddItem(boolean addItem) {
		this.addItem = addItem;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public List<TimeBaseInfoDetail> getTimeKline() {
		return timeKline;
	}

	public void setTimeKline(List<TimeBaseInfoDetail> timeKline) {
		this.timeKline = timeKline;
	}

	public View getViewList() {
		return viewList;
	}

	public void setViewList(View viewList) {
		this.viewList = viewList;
	}

	public View getViewGrid() {
		return viewGrid;
	}

	public void setViewGrid(View viewGrid) {
		this.viewGrid = viewGrid;
	}

	public View getViewAdd() {
		return viewAdd;
	}

	public void setViewAdd(View viewAdd) {
		this.viewAdd = viewAdd;
	}

	public float getAtradeChangeValue() {
		return atradeChangeValue;
	}

	public void setAtradeChangeValue(float atradeChangeValue) {
		this.atradeChangeValue = atradeChangeValue;
	}

	public float getAtraderate() {
		return atraderate;
	}

	public void setAtraderate(float atraderate) {
		this.atraderate = atraderate;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	/**
	 * Builds a new MarketStock on every call. Its yclose comes from the last time-line close, not
	 * from the yclose field, so it is 0 when no time line is loaded.
	 */
	public MarketStock getMarketStock() {
		MarketStock stock = new MarketStock();
		stock.setScode(stockId);
		stock.setScodename(stockName);
		stock.setYclose(getLastTimeLinePrice());
		stock.setAtraderate(atraderate);
		stock.setPj(pj);
		return stock;
	}
}
