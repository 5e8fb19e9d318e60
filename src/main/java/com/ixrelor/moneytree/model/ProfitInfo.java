package com.ixrelor.moneytree.model;

/**
 * Plain holder. eps and markettype are primitives and read 0 when never set. tdate is kept as raw
 * text with no format check.
 */
public class ProfitInfo {
	private int markettype;

	private String scode;

	private String tdate;

	private String scodename;
	private double eps;

	public double getEps() {
		return eps;
	}

	public void setEps(double eps) {
		this.eps = eps;
	}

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

	public String getScodename() {
		return scodename;
	}

	public void setScodename(String scodename) {
		this.scodename = scodename;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

}
