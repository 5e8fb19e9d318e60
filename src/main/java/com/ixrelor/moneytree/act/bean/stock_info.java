/*
 * Mutable holder of stock fields with a getter and setter for each one; it has no logic or
 * validation.
 */
package com.ixrelor.moneytree.act.bean;

public class stock_info {
	/**
	 * Strings start as null, and the numeric fields start at 0 until their setters run.
	 */
	private String scode;
	private String scodename;
	private String la;
	private int markettype;
	private int codetype;
	/**
	 * The field name is capitalized while its accessors are getEps and setEps, so bean tools that
	 * go by accessors see the property as "eps".
	 */
	private float Eps;
	private float pne;
	/**
	 * tsc and tradableashare are long, so counts beyond the int range fit.
	 */
	private long tsc;
	private long tradableashare;
	private float quarterlyearnings;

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

	public int getMarkettype() {
		return markettype;
	}

	public void setMarkettype(int markettype) {
		this.markettype = markettype;
	}

	public int getCodetype() {
		return codetype;
	}

	public void setCodetype(int codetype) {
		this.codetype = codetype;
	}

	public float getEps() {
		return Eps;
	}

	public void setEps(float eps) {
		// Assigns the capitalized field directly, since the parameter name differs from it only in
		// case.
		Eps = eps;
	}

	public float getPne() {
		return pne;
	}

	public void setPne(float pne) {
		this.pne = pne;
	}

	public long getTsc() {
		return tsc;
	}

	public void setTsc(long tsc) {
		this.tsc = tsc;
	}

	public long getTradableashare() {
		return tradableashare;
	}

	public void setTradableashare(long tradableashare) {
		this.tradableashare = tradableashare;
	}

	public float getQuarterlyearnings() {
		return quarterlyearnings;
	}

	public void setQuarterlyearnings(float quarterlyearnings) {
		this.quarterlyearnings = quarterlyearnings;
	}
}
