/*
 * Plain mutable holder of string and numeric values, with one getter and one setter per field and
 * no checks or conversions between them. The string fields and the primitive fields are
 * independent, so setting one never updates another.
 */
package com.ixrelor.moneytree.bean.stocks;

public class StockholderBean {
	/**
	 * Text fields stay null until set, and the setters store whatever they receive, including null
	 * or empty strings.
	 */
	private String hold_num;
	private String hold_pct;
	private String name;
	private String rank;
	private String stockcode;
	
	/**
	 * These two are primitives, so unset values read as 0 and 0.0f rather than null.
	 */
	private long hold_amount;
	private float percent;
	private String holder;
	
	private String scode;
	private String scodename;
	
	public String getHold_num() {
		return hold_num;
	}
	public void setHold_num(String hold_num) {
		this.hold_num = hold_num;
	}
	public String getHold_pct() {
		return hold_pct;
	}
	public void setHold_pct(String hold_pct) {
		this.hold_pct = hold_pct;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getStockcode() {
		return stockcode;
	}
	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}
	public long getHold_amount() {
		return hold_amount;
	}
	public void setHold_amount(long hold_amount) {
		this.hold_amount = hold_amount;
	}
	public float getPercent() {
		return percent;
	}
	public void setPercent(float percent) {
		this.percent = percent;
	}
	public String getHolder() {
		return holder;
	}
	public void setHolder(String holder) {
		this.holder = holder;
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
	
	
	
}
