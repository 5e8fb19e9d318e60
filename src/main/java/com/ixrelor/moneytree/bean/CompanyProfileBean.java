/*
 * Holds one company's profile for a stock code as mutable strings with plain getters and setters:
 * secretary, short name, legal representative, main business, registered address, and the dname
 * and hold_pct values.
 */
package com.ixrelor.moneytree.bean;

public class CompanyProfileBean {
	private String board_sectry; //董事会秘书
	private String cname;//股票简称
	private String dname;
	/**
	 * Kept as a String like every field here, so any numeric use needs parsing by the caller.
	 */
	private String hold_pct;
	private String leg_person;//法定代表人
	private String pri_biz;//主营业务
	private String regi_addr; //注册地址
	/**
	 * No equals or hashCode is defined, so two profiles with the same stockcode are equal only
	 * when they are the same object.
	 */
	private String stockcode;
	public String getBoard_sectry() {
		return board_sectry;
	}
	public void setBoard_sectry(String board_sectry) {
		this.board_sectry = board_sectry;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getDname() {
		return dname;
	}
	public void setDname(String dname) {
		this.dname = dname;
	}
	public String getHold_pct() {
		return hold_pct;
	}
	public void setHold_pct(String hold_pct) {
		this.hold_pct = hold_pct;
	}
	public String getLeg_person() {
		return leg_person;
	}
	public void setLeg_person(String leg_person) {
		this.leg_person = leg_person;
	}
	public String getPri_biz() {
		return pri_biz;
	}
	public void setPri_biz(String pri_biz) {
		this.pri_biz = pri_biz;
	}
	public String getRegi_addr() {
		return regi_addr;
	}
	public void setRegi_addr(String regi_addr) {
		this.regi_addr = regi_addr;
	}
	public String getStockcode() {
		return stockcode;
	}
	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}
	
	
	
}
