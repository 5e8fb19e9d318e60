/*
 * Carries one company notice as plain strings (text, declaration date, stock code, title, source,
 * two time strings and an id) and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the eight fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. That order differs from the declaration order, with
 * txt_content last.
 */
package com.ixrelor.moneytree.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyNoticeBean implements Parcelable {
	private String txt_content;
	private String declaredate; //公告日期
	private String stockcode;
	private String title;
	private String source;
	private String ctime;
	private String mtime;
	private String disc_id;
	public String getTxt_content() {
		return txt_content;
	}
	public void setTxt_content(String txt_content) {
		this.txt_content = txt_content;
	}
	public String getDeclaredate() {
		return declaredate;
	}
	public void setDeclaredate(String declaredate) {
		this.declaredate = declaredate;
	}
	public String getStockcode() {
		return stockcode;
	}
	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getMtime() {
		return mtime;
	}
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
	public String getDisc_id() {
		return disc_id;
	}
	public void setDisc_id(String disc_id) {
		this.disc_id = disc_id;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel strings carry no names, so this sequence must match the reads in the Parcel
		// constructor exactly; a new field has to be added at the same position in both.
		dest.writeString(declaredate);
        dest.writeString(stockcode);
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(ctime);
        dest.writeString(mtime);
        dest.writeString(disc_id);
        dest.writeString(txt_content);
		
	}
	/**
	 * Android finds this static field by the name CREATOR to rebuild single instances and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<CompanyNoticeBean> CREATOR = new Parcelable.Creator<CompanyNoticeBean>() {
		        public CompanyNoticeBean createFromParcel(Parcel in) {
		        	return new CompanyNoticeBean(in);
		        }
		
		        public CompanyNoticeBean[] newArray(int size) {
		                return new CompanyNoticeBean[size];
		        }
		};
	
	/**
	 * Leaves every field null for callers that fill it through the setters.
	 */
	public CompanyNoticeBean(){
		
	}
	
	protected CompanyNoticeBean(Parcel in){
		declaredate = in.readString();
		stockcode = in.readString();
		title = in.readString();
		source = in.readString();
		ctime = in.readString();
		mtime = in.readString();
		disc_id = in.readString();
		txt_content = in.readString();
		
	}
}
