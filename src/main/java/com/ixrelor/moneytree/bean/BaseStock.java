/*
 * Holds a stock's code, market type and name, and defines equality on code plus market id, so the
 * same code in two markets stays two distinct keys in sets and maps.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.util.EmptyUtils;

public class BaseStock {
	 
	private String scode; // "601888", 

	private Integer markettype;//市场id
	
	private String scodename;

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

	public String getScodename() {
		return scodename;
	}

	public void setScodename(String scodename) {
		this.scodename = scodename;
	}
	
	/**
	 * When EmptyUtils.isEmpty reports markettype empty, the id reads as 0, so equals and hashCode
	 * treat that stock like one with market 0.
	 */
	public int getMarketID() {
		return EmptyUtils.isEmpty(markettype) ? 0 : markettype;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof BaseStock) {
			return (scode.equals(((BaseStock) o).getScode())
					&& getMarketID() == ((BaseStock) o).getMarketID());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int result = scode == null ? 0 : scode.hashCode();
		return 31 * result + getMarketID();
	}
}
