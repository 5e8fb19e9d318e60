package com.ixrelor.moneytree.model;

/**
 * Plain holder. topscore and allvolrate are public fields as well as having accessors, so both
 * routes change the same value.
 */
public class FenzhiInfo {

	/**
	 * The int fields read 0 when never set.
	 */
	private int rownum;
	private int shoudaoroerule;

	private int markettype;

	public double getAllvolrate() {
		return allvolrate;
	}

	public void setAllvolrate(double allvolrate) {
		this.allvolrate = allvolrate;
	}

	private String scode;
	public double topscore;
	public double allvolrate;

	public int getMarkettype() {
		return markettype;
	}

	public void setMarkettype(int markettype) {
		this.markettype = markettype;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public int getShoudaoroerule() {
		return shoudaoroerule;
	}

	public void setShoudaoroerule(int shoudaoroerule) {
		this.shoudaoroerule = shoudaoroerule;
	}

	public double getTopscore() {
		return topscore;
	}

	public void setTopscore(double topscore) {
		this.topscore = topscore;
	}

	public int getRownum() {
		return rownum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

}
