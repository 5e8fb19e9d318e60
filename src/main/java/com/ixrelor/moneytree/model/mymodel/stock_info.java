/*
 * Holds reference data for one stock: earnings figures, code and name, share counts, market codes
 * and one ratio. All values are boxed and may be null, and the class has no logic beyond its
 * accessors.
 */
package com.ixrelor.moneytree.model.mymodel;

public class stock_info {
	/**
	 * The field name starts with a capital letter, but the accessors are getEps and setEps, so
	 * bean-style mapping sees the property as eps.
	 */
	private Float Eps;//每股收益

	private Float quarterlyearnings; // 一季度季报

	private String scode;// 股票代码

	private String scodename;// 股票名称

	private String la; // 品字形选股

	private Integer codetype;// 市场性质 深圳100/2 ，上海1/50(?)

	/**
	 * Share counts are Long, so totals beyond the int range stay exact.
	 */
	private Long tsc;// 股本

	private Long tradableashare;// 流通股本
	// 市场属性
	private Integer markettype;
	//动态市翻率
	private Float pne;

	public Float getQuarterlyearnings() {
		return quarterlyearnings;
	}

	public void setQuarterlyearnings(Float quarterlyearnings) {
		this.quarterlyearnings = quarterlyearnings;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getScodename() {
		return scodename;
	}

	public void setScodename(String scodename) {
		this.scodename = scodename;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public Integer getMarkettype() {
		return markettype;
	}

	public void setMarkettype(Integer markettype) {
		this.markettype = markettype;
	}

	public Integer getCodetype() {
		return codetype;
	}

	public void setCodetype(Integer codetype) {
		this.codetype = codetype;
	}

	public Long getTsc() {
		return tsc;
	}

	public void setTsc(Long tsc) {
		this.tsc = tsc;
	}

	public Long getTradableashare() {
		return tradableashare;
	}

	public void setTradableashare(Long tradableashare) {
		this.tradableashare = tradableashare;
	}

	public Float getEps() {
		return Eps;
	}

	/**
	 * eps and Eps differ only in case, so the bare assignment reaches the field without this.
	 */
	public void setEps(Float eps) {
		Eps = eps;
	}

	public Float getPne() {
		return pne;
	}

	public void setPne(Float pne) {
		this.pne = pne;
	}

}
