package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * Quote and detail sections for one stock. Every numeric field is a boxed Float with no default,
 * so a getter returns null for any value never set. Check for null before unboxing.
 */
public class MTStockDetailData {
	private Float lastDayClose;
	private Float open;
	private Float high;
	private Float low;
	private Float close;
	private Float volume;// 成交量
	private Float amount;
	/**
	 * changeRate, changeValue and avgPrice are stored as given. Nothing here derives them from
	 * close, lastDayClose, amount or volume.
	 */
	private Float changeRate;
	private Float changeValue;
	/**
	 * The first quote level has no suffix (buy, sale), and buy2 to buy5 and sale2 to sale5 follow
	 * it. The volume fields are numbered 1 to 5 instead, so code that walks the levels in order
	 * must treat the first price pair apart from the rest.
	 */
	private Float buy;
	private Float sale;
	private Float buy2;
	private Float sale2;
	private Float buy3;
	private Float sale3;
	private Float buy4;
	private Float sale4;
	private Float buy5;
	private Float sale5;
	private Float buyVolume1;
	private Float saleVolume1;
	private Float buyVolume2;
	private Float saleVolume2;
	private Float buyVolume3;
	private Float saleVolume3;
	private Float buyVolume4;
	private Float saleVolume4;
	private Float buyVolume5;
	private Float saleVolume5;
	private Float turnoverRate;
	private Float ltag;// 流通股
	private Float mgsy;// 每股收益
	private Float peRate;
	private Float zgb;
	private Float mgjzc;// 每股净资产
	private Float capitalization;
	private Float innerVolume;
	private Float outerVolume;
	private Float bookVolume;
	/**
	 * rzrq is text, not a Float, so any numeric handling is left to the caller.
	 */
	private String rzrq;
	/**
	 * colorLevel and marketID are primitive ints and read 0 when never set, so a real 0 cannot be
	 * told apart from an unset value.
	 */
	private int colorLevel;
	/**
	 * The underscore in this name carries into its accessors, getHigh_low_rate and
	 * setHigh_low_rate.
	 */
	private Float high_low_rate;
	private Float avgPrice;
	private Float nowVolume;
	private int marketID;
	private String code;
	private String stockName;
	/**
	 * The list and section fields start null, and no constructor here creates empty lists.
	 */
	private List<DetailData> stockDetailInfo;
	private List<TimeDataDetail> timeData;
	/**
	 * diagnoseData, fireData and selectData share the DiagnoseData type. Only the field a value
	 * sits in tells which section it belongs to.
	 */
	private DiagnoseData diagnoseData;
	private DiagnoseData fireData;
	private DiagnoseData selectData;
	private DiagnoseInfo diagnoseInfo;
	private List<NewsBean> newsList;
	private List<NewsBean> resarchReport;
	private List<NewsBean> boardNewsList;
	private Klines klines;
	private FinancialReport financialReport;
	/**
	 * tradeFlag, actValue and time are kept as raw strings, and no format is checked here.
	 */
	private String tradeFlag;

	private String actValue;
	private String time;

	/**
	 * Sets only the identity fields. Every quote value stays null until its setter runs.
	 */
	public MTStockDetailData(String code, int marketID, String stockName) {
		super();
		this.code = code;
		this.marketID = marketID;
		this.stockName = stockName;
	}

	public int getColorLevel() {
		return colorLevel;
	}

	public void setColorLevel(int colorLevel) {
		this.colorLevel = colorLevel;
	}

	public String getRzrq() {
		return rzrq;
	}

	public void setRzrq(String rzrq) {
		this.rzrq = rzrq;
	}

	/**
	 * Leaves code and stockName null and marketID 0, for code that fills the object through
	 * setters.
	 */
	public MTStockDetailData() {
	}

	public String getActValue() {
		return actValue;
	}

	public void setActValue(String actValue) {
		this.actValue = actValue;
	}

	public Float getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(Float avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getMarketID() {
		return marketID;
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public Float getLastDayClose() {
		return lastDayClose;
	}

	public void setLastDayClose(Float lastDayClose) {
		this.lastDayClose = lastDayClose;
	}

	public Float getOpen() {
		return open;
	}

	public void setOpen(Float open) {
		this.open = open;
	}

	public Float getHigh() {
		return high;
	}

	public void setHigh(Float high) {
		this.high = high;
	}

	public Float getLow() {
		return low;
	}

	public void setLow(Float low) {
		this.low = low;
	}

	public Float getClose() {
		return close;
	}

	public void setClose(Float close) {
		this.close = close;
	}

	public Float getVolume() {
		return volume;
	}

	public void setVolume(Float volume) {
		this.volume = volume;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(Float changeRate) {
		this.changeRate = changeRate;
	}

	public Float getHigh_low_rate() {
		return high_low_rate;
	}

	public void setHigh_low_rate(Float high_low_rate) {
		this.high_low_rate = high_low_rate;
	}

	public Float getChangeValue() {
		return changeValue;
	}

	public void setChangeValue(Float changeValue) {
		this.changeValue = changeValue;
	}

	public Float getBuy() {
		return buy;
	}

	public void setBuy(Float buy) {
		this.buy = buy;
	}

	public Float getSale() {
		return sale;
	}

	public void setSale(Float sale) {
		this.sale = sale;
	}

	public Float getBuy2() {
		return buy2;
	}

	public void setBuy2(Float buy2) {
		this.buy2 = buy2;
	}

	public Float getSale2() {
		return sale2;
	}

	public void setSale2(Float sale2) {
		this.sale2 = sale2;
	}

	public Float getBuy3() {
		return buy3;
	}

	public void setBuy3(Float buy3) {
		this.buy3 = buy3;
	}

	public Float getSale3() {
		return sale3;
	}

	public void setSale3(Float sale3) {
		this.sale3 = sale3;
	}

	public Float getBuy4() {
		return buy4;
	}

	public void setBuy4(Float buy4) {
		this.buy4 = buy4;
	}

	public Float getSale4() {
		return sale4;
	}

	public void setSale4(Float sale4) {
		this.sale4 = sale4;
	}

	public Float getBuy5() {
		return buy5;
	}

	public void setBuy5(Float buy5) {
		this.buy5 = buy5;
	}

	public Float getSale5() {
		return sale5;
	}

	public void setSale5(Float sale5) {
		this.sale5 = sale5;
	}

	public Float getBuyVolume1() {
		return buyVolume1;
	}

	public void setBuyVolume1(Float buyVolume1) {
		this.buyVolume1 = buyVolume1;
	}

	public Float getSaleVolume1() {
		return saleVolume1;
	}

	public void setSaleVolume1(Float saleVolume1) {
		this.saleVolume1 = saleVolume1;
	}

	public Float getBuyVolume2() {
		return buyVolume2;
	}

	public void setBuyVolume2(Float buyVolume2) {
		this.buyVolume2 = buyVolume2;
	}

	public Float getSaleVolume2() {
		return saleVolume2;
	}

	public void setSaleVolume2(Float saleVolume2) {
		this.saleVolume2 = saleVolume2;
	}

	public Float getBuyVolume3() {
		return buyVolume3;
	}

	public void setBuyVolume3(Float buyVolume3) {
		this.buyVolume3 = buyVolume3;
	}

	public Float getSaleVolume3() {
		return saleVolume3;
	}

	public void setSaleVolume3(Float saleVolume3) {
		this.saleVolume3 = saleVolume3;
	}

	public Float getBuyVolume4() {
		return buyVolume4;
	}

	public void setBuyVolume4(Float buyVolume4) {
		this.buyVolume4 = buyVolume4;
	}

	public Float getSaleVolume4() {
		return saleVolume4;
	}

	public void setSaleVolume4(Float saleVolume4) {
		this.saleVolume4 = saleVolume4;
	}

	public Float getBuyVolume5() {
		return buyVolume5;
	}

	public void setBuyVolume5(Float buyVolume5) {
		this.buyVolume5 = buyVolume5;
	}

	public Float getSaleVolume5() {
		return saleVolume5;
	}

	public void setSaleVolume5(Float saleVolume5) {
		this.saleVolume5 = saleVolume5;
	}

	public Float getLtag() {
		return ltag;
	}

	public void setLtag(Float ltag) {
		this.ltag = ltag;
	}

	public Float getMgsy() {
		return mgsy;
	}

	public void setMgsy(Float mgsy) {
		this.mgsy = mgsy;
	}

	public Float getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(Float turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public Float getPeRate() {
		return peRate;
	}

	public void setPeRate(Float peRate) {
		this.peRate = peRate;
	}

	public Float getZgb() {
		return zgb;
	}

	public void setZgb(Float zgb) {
		this.zgb = zgb;
	}

	public Float getMgjzc() {
		return mgjzc;
	}

	public void setMgjzc(Float mgjzc) {
		this.mgjzc = mgjzc;
	}

	public Float getCapitalization() {
		return capitalization;
	}

	public void setCapitalization(Float capitalization) {
		this.capitalization = capitalization;
	}

	public Float getInnerVolume() {
		return innerVolume;
	}

	public void setInnerVolume(Float innerVolume) {
		this.innerVolume = innerVolume;
	}

	public Float getOuterVolume() {
		return outerVolume;
	}

	public void setOuterVolume(Float outerVolume) {
		this.outerVolume = outerVolume;
	}

	public Float getBookVolume() {
		return bookVolume;
	}

	public void setBookVolume(Float bookVolume) {
		this.bookVolume = bookVolume;
	}

	public Float getNowVolume() {
		return nowVolume;
	}

	public void setNowVolume(Float nowVolume) {
		this.nowVolume = nowVolume;
	}

	/**
	 * The list getters return the stored list itself, so changes a caller makes to it show up in
	 * this object.
	 */
	public List<TimeDataDetail> getTimeData() {
		return timeData;
	}

	public void setTimeData(List<TimeDataDetail> timeData) {
		this.timeData = timeData;
	}

	public List<DetailData> getStockDetailInfo() {
		return stockDetailInfo;
	}

	public void setStockDetailInfo(List<DetailData> stockDetailInfo) {
		this.stockDetailInfo = stockDetailInfo;
	}

	public DiagnoseInfo getDiagnoseInfo() {
		return diagnoseInfo;
	}

	public void setDiagnoseInfo(DiagnoseInfo diagnoseInfo) {
		this.diagnoseInfo = diagnoseInfo;
	}

	public DiagnoseData getDiagnoseData() {
		return diagnoseData;
	}

	public void setDiagnoseData(DiagnoseData diagnoseData) {
		this.diagnoseData = diagnoseData;
	}

	public DiagnoseData getSelectData() {
		return selectData;
	}

	public void setSelectData(DiagnoseData selectData) {
		this.selectData = selectData;
	}

	public DiagnoseData getFireData() {
		return fireData;
	}

	public void setFireData(DiagnoseData fireData) {
		this.fireData = fireData;
	}

	public List<NewsBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsBean> newsList) {
		this.newsList = newsList;
	}

	public List<NewsBean> getBoardNewsList() {
		return boardNewsList;
	}

	public void setBoardNewsList(List<NewsBean> boardNewsList) {
		this.boardNewsList = boardNewsList;
	}

	public Klines getKlines() {
		return klines;
	}

	public void setKlines(Klines klines) {
		this.klines = klines;
	}

	public FinancialReport getFinancialReport() {
		return financialReport;
	}

	public void setFinancialReport(FinancialReport financialReport) {
		this.financialReport = financialReport;
	}

	public List<NewsBean> getResarchReport() {
		return resarchReport;
	}

	public void setResarchReport(List<NewsBean> resarchReport) {
		this.resarchReport = resarchReport;
	}

	public String getTradeFlag() {
		return tradeFlag;
	}

	public void setTradeFlag(String tradeFlag) {
		this.tradeFlag = tradeFlag;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
