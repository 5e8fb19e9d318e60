package com.ixrelor.moneytree.model;

/**
 * Every field, scores and counts included, is kept as a String exactly as set. Callers parse them
 * and must handle null, since no getter here supplies a default the way ChipLock does.
 */
public class TopvalInfo {

	private String scode;
	private String codetype;
	private String markettype;
	private String tdate;
	private String topscore;
	private String toptrain;
	private String ytopscore;
	private String scodecnt;
	private String ytoptrain;

	public String getCodetype() {
		return codetype;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	public String getMarkettype() {
		return markettype;
	}

	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getScodecnt() {
		return scodecnt;
	}

	public void setScodecnt(String scodecnt) {
		this.scodecnt = scodecnt;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getTopscore() {
		return topscore;
	}

	public void setTopscore(String topscore) {
		this.topscore = topscore;
	}

	public String getToptrain() {
		return toptrain;
	}

	public void setToptrain(String toptrain) {
		this.toptrain = toptrain;
	}

	public String getYtopscore() {
		return ytopscore;
	}

	public void setYtopscore(String ytopscore) {
		this.ytopscore = ytopscore;
	}

	public String getYtoptrain() {
		return ytoptrain;
	}

	public void setYtoptrain(String ytoptrain) {
		this.ytoptrain = ytoptrain;
	}

}
