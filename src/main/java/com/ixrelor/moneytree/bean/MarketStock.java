/*
 * Extends the stock identity with a wide quote and signal snapshot for one watch-list stock. It
 * covers prices, volume figures, buy-sell power over five spans, limit flags, indicator signals,
 * gold-pit counts, news and concept text, and a block of financial ratios. Most fields are
 * nullable boxed values filled through setters. A few getters add logic: they map nulls to 0 or
 * "--", choose a power figure by an external chip setting, and turn the rating pj and the sign of
 * atraderate into ARGB colours and one-character labels. Equality and hashing stay as inherited,
 * on code and market id only.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.bean.enums.StockColorType;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.NumberUtil;

/**
 * 自选股Bean
 * 
 * 
 */
public class MarketStock extends BaseStock {
	/**
	 * Kept apart from the inherited scodename; nothing in this class keeps the two in step.
	 */
	private String bname;//股票名称

	private Integer rn;

	/**
	 * Price fields from here are boxed Floats whose getters return null when unset, unlike
	 * atraderate and atrade, whose getters substitute 0.
	 */
	private Float aopen;// 开盘

	private Float aclose;// 收盘

	private Float alow;// 最低

	private Float ahigh;// 最高

	private Float yclose;// 前收

	/**
	 * Primitive, unlike the boxed price fields around it, so an amplitude never set reads as 0
	 * rather than null.
	 */
	private float amplitude;// 振幅

	private Float atradechangevalue;// 成交量

	private Float tradableashare;// 流通A股

	/**
	 * Also primitive, so an unknown total share count cannot be told apart from 0.
	 */
	private float zgb;// 总股本

	/**
	 * Its getter passes null through, unlike getAtraderate, so callers must check for null before
	 * unboxing.
	 */
	private Float perate;// 涨幅

	/**
	 * getStockColors, getTendencyColors and getTendencyState each match this against every
	 * StockColorType's stock state, in the order red, blue, green, yellow. Any other value, null
	 * included, falls to the last branch of each.
	 */
	private String pj;// 评级

	private Float voltradablearate;// 换手率

	/**
	 * The sign of this value, with null counted as 0, picks both getStockColor and
	 * getStockBgColor.
	 */
	private Float atraderate;// 成交量环比

	private Float amt;// 成交额

	private Float atrade;// 流通市值

	/**
	 * getSdl returns one of these five spans, chosen by the chip setting read at call time.
	 */
	private Float agency1bsvolrate;// 买卖力量

	private Float agency3bsvolrate;// 买卖力量

	private Float agency5bsvolrate;// 买卖力量

	private Float agency10bsvolrate;// 买卖力量

	private Float agency20bsvolrate;// 买卖力量

	private Float aopenrate;// 开盘涨幅

	private Integer nowislimitup;// 当前涨板时间？？断板了？

	/**
	 * The limit flags are boxed Integers, so null means not set and callers must not unbox without
	 * a check.
	 */
	private Integer islimitdown;// 是否一字跌停板

	private Integer islimitup;// 是否一字涨停板

	private String newsinfo;// 新闻资讯描述信息

	private Integer checknews;// 新闻资讯是否存在

	private String concept;// 所属概念

	private Integer trend;// 趋势？？？---1是上涨，0是持平，-1是下跌

	private Float lman_times1;// LMA买卖点

	private Float lmaval;// 趋势线

	private Float lman_times4;// LMA买点3

	/**
	 * Held as an Integer, so the leading zero of the two-digit codes listed is not kept: code 03
	 * is the value 3.
	 */
	private Integer dynamicval;// 异动类型--00:首板 01:连板 02:大单拉升 03:封板 04:翻红 05:封2板 06:炸板
								// 07:一字缩量开板 08:大单抛撤 09:开1板 10：烂板


	private Float topdata1;// TOP买点

	private Float topdata3;// TOP买点

	private Float topdata5;// TOP买点

	private Float topscore;// TOP买点评分

	private Float ytopscore;// y-TOP买点评分

	private Float h200topahigh;// 历史200日新高

	private Integer ytoptrain;// y-TOP底部买点确认

	private Integer istrade;// 是否可以交易

	private Integer toptrain;// TOP底部买点确认

	private Integer y3toptrainsum;// y3-TOP 信号叠加确认

	private Float stopahigh;// 止盈

	/**
	 * Dates such as this one are kept as raw strings, with no parsing or format check in this
	 * class.
	 */
	private String stoptdate;// 止盈时间

	private Integer stopnum;// 新高止盈次数

	private Float htopahigh;// 创新高

	private String htoptdate;// 创新高时间

	private Integer htopnum;// 创新高次数

	private Integer kdj_gxdx;// kdj

	private Integer rsi_gxdx;// rsi

	private Integer macd_rgflip;// macd

	private Float h20aclose;// 长期均线5/20止盈均价

	private String continueupdate;// 红色上涨涨幅（连板）

	private Integer continuedays;// 红色上涨标志（连板）（天数）

	// 黄金眼++
	private Integer goldLinenum;// 金线上涨天数

	private Integer goldholenum;// 黄金坑筛选天数

	private Integer goldyelloweyenum;// 黄金坑黄色眼睛天数

	private Integer goldGreeneyenum;// 黄金坑绿眼

	private Integer allsco;// 汇总评分

	/**
	 * Each check flag pairs with the info string after it, but nothing here ties them, so a flag
	 * of 1 can sit beside a null info string.
	 */
	private Integer checkhot;// 概念题材--1是：有热点，0否

	private String hotinfo;// 概念题材信息

	private Integer checkorg;// 机构调研--1是：有机构，0否

	private String orginfo;// 机构调研

	private Integer checkprivate;// 近期现获证--1是：有信息，0否

	private String privateinfo;// 近期现获证

	private String goldholestartdate;// 黄金坑起始时间

	private String goldholestopdate;// 黄金坑止盈最高

	private String tradingphasecode;// 集合竞价?的标识符
	
	private Integer isnewstock;//是否是新股--1是 0否

	/**财务指标**/
	private float jzcsyl;// 净资产收益率
	private float jlrzzl;// 净利润增长率
	private float mggjj;// 每股公积金
	private float mgsy;// 每股收益
	private float mgjzc;// 每股净资产
	private float mgxjl;// 每股现金流
	private float tsc;// 停牌
	private float zcfzl;// 资产负债率
	private float gdqybl;
	private float xsmll;// 销售毛利率
	private float zysrzzl;// 营业收入增长率
	private float ltag;
	
	/**
	 * Maps a null ratio to 0, which lets the colour getters compare without unboxing null;
	 * getAtraderateSpe reads the field directly instead so it can show "--" for null.
	 */
	public Float getAtraderate() {
		return atraderate == null ? 0 : atraderate;
	}

	public void setAtraderate(Float atraderate) {
		this.atraderate = atraderate;
	}

	public Float getPerate() {
		return perate;
	}

	public void setPerate(Float perate) {
		this.perate = perate;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public Integer getRn() {
		return rn;
	}

	public void setRn(Integer rn) {
		this.rn = rn;
	}

	public Integer getNowislimitup() {
		return nowislimitup;
	}

	public void setNowislimitup(Integer nowislimitup) {
		this.nowislimitup = nowislimitup;
	}

	public Integer getIslimitdown() {
		return islimitdown;
	}

	public void setIslimitdown(Integer islimitdown) {
		this.islimitdown = islimitdown;
	}

	public Integer getIslimitup() {
		return islimitup;
	}

	public void setIslimitup(Integer islimitup) {
		this.islimitup = islimitup;
	}

	public Float getAopenrate() {
		return aopenrate;
	}

	public void setAopenrate(Float aopenrate) {
		this.aopenrate = aopenrate;
	}

	public String getConcept() {// 所属板块
		return concept;
	}

	public void setConcept(String concept) {
		this.concept = concept;
	}

	public Float getTradableashare() {
		return tradableashare;
	}

	public void setTradableashare(Float tradableashare) {
		this.tradableashare = tradableashare;
	}

	public Integer getYtoptrain() {// Y星提醒
		return ytoptrain;
	}

	public void setYtoptrain(Integer ytoptrain) {
		this.ytoptrain = ytoptrain;
	}

	public Float getAopen() {
		return aopen;
	}

	public void setAopen(Float aopen) {
		this.aopen = aopen;
	}

	public Float getAclose() {
		return aclose;
	}

	public void setAclose(Float aclose) {
		this.aclose = aclose;
	}

	public Float getAlow() {
		return alow;
	}

	public void setAlow(Float alow) {
		this.alow = alow;
	}

	public Float getAhigh() {
		return ahigh;
	}

	public void setAhigh(Float ahigh) {
		this.ahigh = ahigh;
	}

	public Float getYclose() {
		return yclose;
	}

	public void setYclose(Float yclose) {
		this.yclose = yclose;
	}

	public Float getHtopahigh() {
		return htopahigh;
	}

	public void setHtopahigh(Float htopahigh) {
		this.htopahigh = htopahigh;
	}

	public String getHtoptdate() {
		return htoptdate;
	}

	public void setHtoptdate(String htoptdate) {
		this.htoptdate = htoptdate;
	}

	public Integer getHtopnum() {
		return htopnum;
	}

	public void setHtopnum(Integer htopnum) {
		this.htopnum = htopnum;
	}

	public Float getStopahigh() {
		return stopahigh;
	}

	public void setStopahigh(Float stopahigh) {
		this.stopahigh = stopahigh;
	}

	public String getStoptdate() {
		return stoptdate;
	}

	public void setStoptdate(String stoptdate) {
		this.stoptdate = stoptdate;
	}

	public Integer getStopnum() {
		return stopnum;
	}

	public void setStopnum(Integer stopnum) {
		this.stopnum = stopnum;
	}

	public Float getH200topahigh() {
		return h200topahigh;
	}

	public void setH200topahigh(Float h200topahigh) {
		this.h200topahigh = h200topahigh;
	}

	public Integer getIstrade() {
		return istrade;
	}

	public void setIstrade(Integer istrade) {
		this.istrade = istrade;
	}

	public Integer getKdj_gxdx() {
		return kdj_gxdx;
	}

	public void setKdj_gxdx(Integer kdj_gxdx) {
		this.kdj_gxdx = kdj_gxdx;
	}

	public Integer getRsi_gxdx() {
		return rsi_gxdx;
	}

	public void setRsi_gxdx(Integer rsi_gxdx) {
		this.rsi_gxdx = rsi_gxdx;
	}

	public Integer getMacd_rgflip() {
		return macd_rgflip;
	}

	public void setMacd_rgflip(Integer macd_rgflip) {
		this.macd_rgflip = macd_rgflip;
	}

	public Float getH20aclose() {
		return h20aclose;
	}

	public void setH20aclose(Float h20aclose) {
		this.h20aclose = h20aclose;
	}

	public Float getVoltradablearate() {// 换手率
		return voltradablearate;
	}

	public void setVoltradablearate(Float voltradablearate) {
		this.voltradablearate = voltradablearate;
	}

	public Float getAtradechangevalue() {// 成交量
		return atradechangevalue;
	}

	public void setAtradechangevalue(Float atradechangevalue) {
		this.atradechangevalue = atradechangevalue;
	}

	/**
	 * Zero is treated like null here, so a stock with no volume shows "--" rather than a formatted
	 * 0; other values go to NumberUtil.signFloat2String with 2 as its second argument.
	 */
	public String getAtradechangevalueStr() {// 成交量
		if (atradechangevalue == null || atradechangevalue == 0) { // 成交量为空不显示涨幅
			return "--";
		}
		return NumberUtil.signFloat2String(atradechangevalue, 2);
	}

	/**
	 * Only null yields "--"; unlike the volume string, a ratio of exactly 0 is still formatted.
	 */
	public String getAtraderateSpe() {// 成交量环比
		if (atraderate == null) {
			return "--";
		}
		return NumberUtil.signFloat2String(atraderate, 2);
	}

	public Float getAmt() {// 成交额
		return amt;
	}

	public void setAmt(Float amt) {
		this.amt = amt;
	}

	public Integer getTrend() {
		return trend;
	}

	public void setTrend(Integer trend) {
		this.trend = trend;
	}

	public Float getLman_times1() {
		return lman_times1;
	}

	public void setLman_times1(Float lman_times1) {
		this.lman_times1 = lman_times1;
	}

	public Float getLmaval() {
		return lmaval;
	}

	public void setLmaval(Float lmaval) {
		this.lmaval = lmaval;
	}

	public Float getLman_times4() {
		return lman_times4;
	}

	public void setLman_times4(Float lman_times4) {
		this.lman_times4 = lman_times4;
	}

	public Integer getDynamicval() {
		return dynamicval;
	}

	public void setDynamicval(Integer dynamicval) {
		this.dynamicval = dynamicval;
	}

	public Float getTopdata1() {
		return topdata1;
	}

	public void setTopdata1(Float topdata1) {
		this.topdata1 = topdata1;
	}

	public Float getTopdata3() {
		return topdata3;
	}

	public void setTopdata3(Float topdata3) {
		this.topdata3 = topdata3;
	}

	public Float getTopdata5() {
		return topdata5;
	}

	public void setTopdata5(Float topdata5) {
		this.topdata5 = topdata5;
	}

	public Float getTopscore() {
		return topscore;
	}

	public void setTopscore(Float topscore) {
		this.topscore = topscore;
	}

	public Float getYtopscore() {
		return ytopscore;
	}

	public void setYtopscore(Float ytopscore) {
		this.ytopscore = ytopscore;
	}

	public Integer getToptrain() {
		return toptrain;
	}

	public void setToptrain(Integer toptrain) {
		this.toptrain = toptrain;
	}

	public Integer getY3toptrainsum() {
		return y3toptrainsum;
	}

	public void setY3toptrainsum(Integer y3toptrainsum) {
		this.y3toptrainsum = y3toptrainsum;
	}

	public Integer getAllsco() {
		return allsco;
	}

	public void setAllsco(Integer allsco) {
		this.allsco = allsco;
	}

	public Integer getGoldLinenum() {
		return goldLinenum;
	}

	public void setGoldLinenum(Integer goldLinenum) {
		this.goldLinenum = goldLinenum;
	}

	public String getContinueupdate() {
		return continueupdate;
	}

	public void setContinueupdate(String continueupdate) {
		this.continueupdate = continueupdate;
	}

	public Integer getContinuedays() {
		return continuedays;
	}

	public void setContinuedays(Integer continuedays) {
		this.continuedays = continuedays;
	}

	public Integer getGoldyelloweyenum() {
		return goldyelloweyenum;
	}

	public void setGoldyelloweyenum(Integer goldyelloweyenum) {
		this.goldyelloweyenum = goldyelloweyenum;
	}

	public Integer getGoldGreeneyenum() {
		return goldGreeneyenum;
	}

	public void setGoldGreeneyenum(Integer goldGreeneyenum) {
		this.goldGreeneyenum = goldGreeneyenum;
	}

	public Integer getGoldholenum() {
		return goldholenum;
	}

	public void setGoldholenum(Integer goldholenum) {
		this.goldholenum = goldholenum;
	}

	/**
	 * Like getAtraderate, a null market value comes back as 0 rather than null.
	 */
	public Float getAtrade() {// 流通市值
		return atrade == null ? 0 : atrade;
	}

	public void setAtrade(Float atrade) {
		this.atrade = atrade;
	}

	public Float getAgency1bsvolrate() {
		return agency1bsvolrate;
	}

	public void setAgency1bsvolrate(Float agency1bsvolrate) {
		this.agency1bsvolrate = agency1bsvolrate;
	}

	public Float getAgency3bsvolrate() {
		return agency3bsvolrate;
	}

	public void setAgency3bsvolrate(Float agency3bsvolrate) {
		this.agency3bsvolrate = agency3bsvolrate;
	}

	public Float getAgency5bsvolrate() {
		return agency5bsvolrate;
	}

	public void setAgency5bsvolrate(Float agency5bsvolrate) {
		this.agency5bsvolrate = agency5bsvolrate;
	}

	public Float getAgency10bsvolrate() {
		return agency10bsvolrate;
	}

	public void setAgency10bsvolrate(Float agency10bsvolrate) {
		this.agency10bsvolrate = agency10bsvolrate;
	}

	public Float getAgency20bsvolrate() {
		return agency20bsvolrate;
	}

	public void setAgency20bsvolrate(Float agency20bsvolrate) {
		this.agency20bsvolrate = agency20bsvolrate;
	}

	public Integer getChecknews() {
		return checknews;
	}

	public void setChecknews(Integer checknews) {
		this.checknews = checknews;
	}

	public String getNewsinfo() {
		return newsinfo;
	}

	public void setNewsinfo(String newsinfo) {
		this.newsinfo = newsinfo;
	}

	public Integer getCheckhot() {
		return checkhot;
	}

	public void setCheckhot(Integer checkhot) {
		this.checkhot = checkhot;
	}

	public String getHotinfo() {
		return hotinfo;
	}

	public void setHotinfo(String hotinfo) {
		this.hotinfo = hotinfo;
	}

	public Integer getCheckorg() {
		return checkorg;
	}

	public void setCheckorg(Integer checkorg) {
		this.checkorg = checkorg;
	}

	public String getOrginfo() {
		return orginfo;
	}

	public void setOrginfo(String orginfo) {
		this.orginfo = orginfo;
	}

	public Integer getCheckprivate() {
		return checkprivate;
	}

	public void setCheckprivate(Integer checkprivate) {
		this.checkprivate = checkprivate;
	}

	public String getPrivateinfo() {
		return privateinfo;
	}

	public void setPrivateinfo(String privateinfo) {
		this.privateinfo = privateinfo;
	}

	public String getGoldholestartdate() {
		return goldholestartdate;
	}

	public void setGoldholestartdate(String goldholestartdate) {
		this.goldholestartdate = goldholestartdate;
	}

	public String getGoldholestopdate() {
		return goldholestopdate;
	}

	public void setGoldholestopdate(String goldholestopdate) {
		this.goldholestopdate = goldholestopdate;
	}

	public String getTradingphasecode() {
		return tradingphasecode;
	}

	public void setTradingphasecode(String tradingphasecode) {
		this.tradingphasecode = tradingphasecode;
	}

	
	public Integer getIsnewstock() {
		return isnewstock;
	}

	public void setIsnewstock(Integer isnewstock) {
		this.isnewstock = isnewstock;
	}

	public float getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	public float getJzcsyl() {
		return jzcsyl;
	}

	public void setJzcsyl(float jzcsyl) {
		this.jzcsyl = jzcsyl;
	}

	public float getJlrzzl() {
		return jlrzzl;
	}

	public void setJlrzzl(float jlrzzl) {
		this.jlrzzl = jlrzzl;
	}

	public float getMggjj() {
		return mggjj;
	}

	public void setMggjj(float mggjj) {
		this.mggjj = mggjj;
	}

	public float getMgsy() {
		return mgsy;
	}

	public void setMgsy(float mgsy) {
		this.mgsy = mgsy;
	}

	public float getMgjzc() {
		return mgjzc;
	}

	public void setMgjzc(float mgjzc) {
		this.mgjzc = mgjzc;
	}

	public float getMgxjl() {
		return mgxjl;
	}

	public void setMgxjl(float mgxjl) {
		this.mgxjl = mgxjl;
	}

	public float getTsc() {
		return tsc;
	}

	public void setTsc(float tsc) {
		this.tsc = tsc;
	}

	public float getZcfzl() {
		return zcfzl;
	}

	public void setZcfzl(float zcfzl) {
		this.zcfzl = zcfzl;
	}

	public float getGdqybl() {
		return gdqybl;
	}

	public void setGdqybl(float gdqybl) {
		this.gdqybl = gdqybl;
	}

	public float getXsmll() {
		return xsmll;
	}

	public void setXsmll(float xsmll) {
		this.xsmll = xsmll;
	}

	public float getZysrzzl() {
		return zysrzzl;
	}

	public void setZysrzzl(float zysrzzl) {
		this.zysrzzl = zysrzzl;
	}

	public float getLtag() {
		return ltag;
	}

	public void setLtag(float ltag) {
		this.ltag = ltag;
	}

	public float getZgb() {
		return zgb;
	}

	public void setZgb(float zgb) {
		this.zgb = zgb;
	}

	/**
	 * Picks the buy-sell power for the span given by MTStringFilter.getChipAuth(). Settings 0 and
	 * 1 both read the 1-span field, 3, 5 and 10 read their own field, and anything else falls to
	 * the 20-span field; a setting of 7, for example, returns agency20bsvolrate.
	 */
	public float getSdl() {
		float sdl = 0;
		// Assigning a null Float to the primitive sdl throws NullPointerException on unboxing. The
		// catch prints it and the method returns the initial 0, as it also does if getChipAuth
		// itself throws.
		try {
			switch (MTStringFilter.getChipAuth()) {
			case 0:
			case 1:
				sdl = agency1bsvolrate;
				break;
			case 3:
				sdl = agency3bsvolrate;
				break;
			case 5:
				sdl = agency5bsvolrate;
				break;
			case 10:
				sdl = agency10bsvolrate;
				break;
			// Any setting outside 0, 1, 3, 5 and 10, negative ones included, lands here.
			default:
				sdl = agency20bsvolrate;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Holds 0 whenever an exception was caught, so 0 stands both for no data and for a real
		// zero power.
		return sdl;
	}

	/**
	 * Returns the enum whose stock state equals pj, testing red, blue, green and yellow in turn.
	 * The comparison is called on the enum's state, so a null pj matches none and yields
	 * Gray_Color rather than throwing.
	 */
	public StockColorType getStockColors() {
		if (StockColorType.Red_Color.getStockState().equals(pj)) {
			return StockColorType.Red_Color;
		} else if (StockColorType.Blue_Color.getStockState().equals(pj)) {
			return StockColorType.Blue_Color;
		} else if (StockColorType.Green_Color.getStockState().equals(pj)) {
			return StockColorType.Green_Color;
		} else if (StockColorType.Yellow_Color.getStockState().equals(pj)) {
			return StockColorType.Yellow_Color;
		} else {
			return StockColorType.Gray_Color;
		}
	}

	/**
	 * Colour follows the sign of getAtraderate, not of perate: positive gives the red ARGB value,
	 * negative the green, and 0 or null a dark gray. A ratio of -0.5, for example, returns
	 * 0xff56b501.
	 */
	public int getStockColor() {
		if (getAtraderate() > 0) {
			return 0xfffc3443; // 红色
		} else if (getAtraderate() < 0) {
			return 0xff56b501;// 绿色
		} else {
			return 0xff333333;
		}
	}
	
	/**
	 * Uses the same sign test and branch order as getStockColor, so a row coloured by both gets a
	 * matching text and background tone.
	 */
	public int getStockBgColor() {
		if (getAtraderate() > 0) {
			return 0xfffff5f6; // 浅红色
		} else if (getAtraderate() < 0) {
			return 0xfff2faea;// 浅绿色
		} else {
			return 0xfff5f5f5;
		}
	}

	/**
	 * Returns a new two-element array on each call, with the text colour at index 0 and the pale
	 * background at index 1. The rating pj picks the pair, in the same branch order as
	 * getStockColors.
	 */
	public int[] getTendencyColors() {
		int[] colors = new int[2];
		// colors starts as two zeros, and every branch fills both slots, so no zero (fully
		// transparent) colour is returned.
		if (StockColorType.Red_Color.getStockState().equals(pj)) {
			colors[0] = 0xfffc3443;
			colors[1] = 0xfffff5f6;
		} else if (StockColorType.Blue_Color.getStockState().equals(pj)) {
			colors[0] = 0xff0d98fa;
			colors[1] = 0xfff3faff;
		} else if (StockColorType.Green_Color.getStockState().equals(pj)) {
			// This green background differs from the one getStockBgColor returns for a falling
			// ratio, so the two colour schemes cannot be swapped for each other.
			colors[0] = 0xff56b501;
			colors[1] = 0xfff6feee;
		} else if (StockColorType.Yellow_Color.getStockState().equals(pj)) {
			colors[0] = 0xffff9000;
			colors[1] = 0xfffff7ed;
		} else {
			colors[0] = 0xff999999;
			colors[1] = 0xfff4f5f6;
		}
		return colors;
	}
	
	/**
	 * Gives a one-character label per rating in the same branch order as getStockColors, so a
	 * label and its colours from getTendencyColors come from the same branch; an unmatched or null
	 * pj yields the last label.
	 */
	public String getTendencyState() {
		if (StockColorType.Red_Color.getStockState().equals(pj)) {
			return "持";
		} else if (StockColorType.Blue_Color.getStockState().equals(pj)) {
			return "出";
		} else if (StockColorType.Green_Color.getStockState().equals(pj)) {
			return "清";
		} else if (StockColorType.Yellow_Color.getStockState().equals(pj)) {
			return "入";
		} else {
			return "停";
		}
	}
}
