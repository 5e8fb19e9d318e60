/*
 * Per-minute trading record for one security code: prices, volume and amount, trading flags, buy
 * and sell figures split by participant group, ratios, and date and time strings. It only stores
 * values; no field is computed from another here, so ratio fields hold whatever was set. Every
 * number is a boxed type, so any field can be null, and unboxing a null in a caller throws. Most
 * fields are private with accessors, but agency1bsvolrate and allvolrate are also public and can
 * be written directly.
 */
package com.ixrelor.moneytree.model.mymodel;

public class minslines {
	private String scode;// 股票代码
	// 交易
	private Integer markettype;// 市场属性
	/**
	 * Prices are Float like amt, while vol is Long; no range or ordering among open, high, low and
	 * close is checked.
	 */
	private Float atrade;
	private Float aopen;
	private Float ahigh;
	private Float alow;
	private Float aclose;// 收盘价
	private Float yclose;// 昨天收盘收盘价
	/**
	 * Long volumes stay exact, but Float amounts keep about seven significant digits, e.g.
	 * 123456789 stored in amt reads back as 123456792.
	 */
	private Long vol;// 成交量
	private Float amt;// 成交金额

	// 性质
	
	private Integer istrade;// 是否停牌
	/**
	 * Flags and codes are Integer here, while goldline keeps codetype as a String, so values from
	 * the two must be converted before they are compared.
	 */
	private Integer isexp;
	private Integer codetype;

	// 营业部买入分钟成交量
	private Long agencybvol;
	/**
	 * Each agency figure has an all counterpart of the same type; the two are stored independently
	 * and never checked against each other.
	 */
	private Long allbvol;
	// 营业部卖出分钟成交量
	private Long agencysvol;
	private Long allsvol;

	// 营业部买入分钟成交金额
	private Float agencybamt;
	private Float allbamt;

	/**
	 * The s counterparts of agencybamt and allbamt, following the same b/s split as the volume
	 * fields above.
	 */
	private Float agencysamt;
	private Float allsamt;

	// 营业部买入分钟成交次数
	private Integer agencybsco;
	private Integer agencyssco;
	

	/**
	 * Group counts are Integer, so an absent count is null rather than 0.
	 */
	private Integer priteambsco;
	
	private Integer priteamssco;
	
	private Integer publicbsco;
	
	private Integer publicssco;
	
	private Integer allsco;
	
	/**
	 * Held as an Integer, so this average cannot hold a fractional part.
	 */
	private Integer avg5allsco;
	
	/**
	 * 买入1笔 100 买入3笔 200 买入5笔 400 买入7笔 700
	 */
	private Float agency1bsamt;
	private Float agency3bsamt;
	private Float agency5bsamt;
	private Float agency7bsamt;
	/**
	 * 营业部买入量占该分钟的总成交量比
	 */
	private Float agencybvolrate;
	private Float allbvolrate;
	/**
	 * 营业部卖出量占该分钟的总成交量比
	 */
	private Float agencysvolrate;
	private Float allsvolrate;
	/**
	 * 梯次买入1笔占成交比 梯次买入3笔占成交比 梯次买入5笔占成交比 梯次买入10笔占成交比
	 * 梯次买入20笔占成交比
	 */
	public Float agency1bsvolrate;
	private Float agency3bsvolrate;
	private Float agency5bsvolrate;
	private Float agency10bsvolrate;
	private Float agency20bsvolrate;
	/**
	 * 总成交占成交比
	 */
	public Float allvolrate;
	/**
	 *  梯次买入1笔占成交压
	 * 梯次买入3笔占成交压 梯次买入5笔占成交压 梯次买入10笔占成交压 梯次买入20笔占成交压
	 */
	
	private Float all1bsamt;
	private Float all3bsamt;
	private Float all5bsamt;
	private Float all10bsamt;
	/**
	 * A Float, unlike the Long minute volumes, so it can hold a fractional value.
	 */
	private Float avg5daysminsvol;
	
	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public Integer getMarkettype() {
		return markettype;
	}

	public void setMarkettype(Integer markettype) {
		this.markettype = markettype;
	}

	public Float getAtrade() {
		return atrade;
	}

	public void setAtrade(Float atrade) {
		this.atrade = atrade;
	}

	public Float getAopen() {
		return aopen;
	}

	public void setAopen(Float aopen) {
		this.aopen = aopen;
	}

	public Float getAhigh() {
		return ahigh;
	}

	public void setAhigh(Float ahigh) {
		this.ahigh = ahigh;
	}

	public Float getAlow() {
		return alow;
	}

	public void setAlow(Float alow) {
		this.alow = alow;
	}

	public Float getAclose() {
		return aclose;
	}

	public void setAclose(Float aclose) {
		this.aclose = aclose;
	}

	public Float getYclose() {
		return yclose;
	}

	public void setYclose(Float yclose) {
		this.yclose = yclose;
	}

	public Long getVol() {
		return vol;
	}

	public void setVol(Long vol) {
		this.vol = vol;
	}

	public Float getAmt() {
		return amt;
	}

	public void setAmt(Float amt) {
		this.amt = amt;
	}


	public Integer getIstrade() {
		return istrade;
	}

	public void setIstrade(Integer istrade) {
		this.istrade = istrade;
	}

	public Integer getIsexp() {
		return isexp;
	}

	public void setIsexp(Integer isexp) {
		this.isexp = isexp;
	}

	public Integer getCodetype() {
		return codetype;
	}

	public void setCodetype(Integer codetype) {
		this.codetype = codetype;
	}

	public Long getAgencybvol() {
		return agencybvol;
	}

	public void setAgencybvol(Long agencybvol) {
		this.agencybvol = agencybvol;
	}

	public Long getAllbvol() {
		return allbvol;
	}

	public void setAllbvol(Long allbvol) {
		this.allbvol = allbvol;
	}

	public Long getAgencysvol() {
		return agencysvol;
	}

	public void setAgencysvol(Long agencysvol) {
		this.agencysvol = agencysvol;
	}

	public Long getAllsvol() {
		return allsvol;
	}

	public void setAllsvol(Long allsvol) {
		this.allsvol = allsvol;
	}

	public Float getAgencybamt() {
		return agencybamt;
	}

	public void setAgencybamt(Float agencybamt) {
		this.agencybamt = agencybamt;
	}

	public Float getAllbamt() {
		return allbamt;
	}

	public void setAllbamt(Float allbamt) {
		this.allbamt = allbamt;
	}

	
	public Float getAgencysamt() {
		return agencysamt;
	}

	public void setAgencysamt(Float agencysamt) {
		this.agencysamt = agencysamt;
	}

	public Float getAllsamt() {
		return allsamt;
	}

	public void setAllsamt(Float allsamt) {
		this.allsamt = allsamt;
	}

	public Integer getAgencybsco() {
		return agencybsco;
	}

	public void setAgencybsco(Integer agencybsco) {
		this.agencybsco = agencybsco;
	}

	public Integer getAgencyssco() {
		return agencyssco;
	}

	public void setAgencyssco(Integer agencyssco) {
		this.agencyssco = agencyssco;
	}

	public Integer getPriteambsco() {
		return priteambsco;
	}

	public void setPriteambsco(Integer priteambsco) {
		this.priteambsco = priteambsco;
	}

	public Integer getPriteamssco() {
		return priteamssco;
	}

	public void setPriteamssco(Integer priteamssco) {
		this.priteamssco = priteamssco;
	}

	public Integer getPublicbsco() {
		return publicbsco;
	}

	public void setPublicbsco(Integer publicbsco) {
		this.publicbsco = publicbsco;
	}

	public Integer getPublicssco() {
		return publicssco;
	}

	public void setPublicssco(Integer publicssco) {
		this.publicssco = publicssco;
	}

	public Integer getAllsco() {
		return allsco;
	}

	public void setAllsco(Integer allsco) {
		this.allsco = allsco;
	}

	public Integer getAvg5allsco() {
		return avg5allsco;
	}

	public void setAvg5allsco(Integer avg5allsco) {
		this.avg5allsco = avg5allsco;
	}

	public Float getAgency1bsamt() {
		return agency1bsamt;
	}

	public void setAgency1bsamt(Float agency1bsamt) {
		this.agency1bsamt = agency1bsamt;
	}

	public Float getAgency3bsamt() {
		return agency3bsamt;
	}

	public void setAgency3bsamt(Float agency3bsamt) {
		this.agency3bsamt = agency3bsamt;
	}

	public Float getAgency5bsamt() {
		return agency5bsamt;
	}

	public void setAgency5bsamt(Float agency5bsamt) {
		this.agency5bsamt = agency5bsamt;
	}

	public Float getAgency7bsamt() {
		return agency7bsamt;
	}

	public void setAgency7bsamt(Float agency7bsamt) {
		this.agency7bsamt = agency7bsamt;
	}

	public Float getAgencybvolrate() {
		return agencybvolrate;
	}

	public void setAgencybvolrate(Float agencybvolrate) {
		this.agencybvolrate = agencybvolrate;
	}

	public Float getAllbvolrate() {
		return allbvolrate;
	}

	public void setAllbvolrate(Float allbvolrate) {
		this.allbvolrate = allbvolrate;
	}

	public Float getAgencysvolrate() {
		return agencysvolrate;
	}

	public void setAgencysvolrate(Float agencysvolrate) {
		this.agencysvolrate = agencysvolrate;
	}

	public Float getAllsvolrate() {
		return allsvolrate;
	}

	public void setAllsvolrate(Float allsvolrate) {
		this.allsvolrate = allsvolrate;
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

	public Float getAllvolrate() {
		return allvolrate;
	}

	public void setAllvolrate(Float allvolrate) {
		this.allvolrate = allvolrate;
	}

	public Float getAll1bsamt() {
		return all1bsamt;
	}

	public void setAll1bsamt(Float all1bsamt) {
		this.all1bsamt = all1bsamt;
	}

	public Float getAll3bsamt() {
		return all3bsamt;
	}

	public void setAll3bsamt(Float all3bsamt) {
		this.all3bsamt = all3bsamt;
	}

	public Float getAll5bsamt() {
		return all5bsamt;
	}

	public void setAll5bsamt(Float all5bsamt) {
		this.all5bsamt = all5bsamt;
	}

	public Float getAll10bsamt() {
		return all10bsamt;
	}

	public void setAll10bsamt(Float all10bsamt) {
		this.all10bsamt = all10bsamt;
	}

	public Float getAvg5daysminsvol() {
		return avg5daysminsvol;
	}

	public void setAvg5daysminsvol(Float avg5daysminsvol) {
		this.avg5daysminsvol = avg5daysminsvol;
	}

	/**
	 * Declared after the accessors, which makes no difference in Java; both stay plain strings
	 * with no format check.
	 */
	private String tdate;
	private String ttime;
	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getTtime() {
		return ttime;
	}

	public void setTtime(String ttime) {
		this.ttime = ttime;
	}



}
