/*
 * Holds one picture record (id, the owning infoId, the pic string, a sort value and ctime) and
 * lets Android pass it between components as a Parcelable, writing and reading its five fields in
 * one fixed order.
 */
package com.ixrelor.moneytree.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PicBean implements Parcelable{
	private int id;
	private int infoId;
	private String pic;
	private int sort;
	private String ctime;
	
	public PicBean(){
		
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them (int, int, string, int, string);
	 * adding or moving a field means changing both methods together, or every later value is read
	 * misaligned.
	 */
	protected PicBean(Parcel in) {
		id = in.readInt();
		infoId = in.readInt();
		pic = in.readString();
		sort = in.readInt();
		ctime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(infoId);
		dest.writeString(pic);
		dest.writeInt(sort);
		dest.writeString(ctime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
		@Override
		public PicBean createFromParcel(Parcel in) {
			return new PicBean(in);
		}

		@Override
		public PicBean[] newArray(int size) {
			return new PicBean[size];
		}
	};

	public void setId(int id) {
		this.id=id;
	}
	public int getId() {
		return id;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setSort(int sort) {
		this.sort=sort;
	}
	public int getSort() {
		return sort;
	}
	public void setCtime(String ctime) {
		this.ctime=ctime;
	}
	public String getCtime() {
		return ctime;
	}

}
