/*
 * Parcelable carrier for one menu entry's three privilege strings; MainMenu reads priMsg and
 * noPriUrl from it when it opens an entry.
 */
package com.ixrelor.moneytree.model.mainmenu;

import android.os.Parcel;
import android.os.Parcelable;

public class MainmenuPrivileges implements Parcelable {

	private String userPri;
	private String priMsg;
	private String noPriUrl;

	public String getUserPri() {
		return userPri;
	}

	public void setUserPri(String userPri) {
		this.userPri = userPri;
	}

	public String getPriMsg() {
		return priMsg;
	}

	public void setPriMsg(String priMsg) {
		this.priMsg = priMsg;
	}

	public String getNoPriUrl() {
		return noPriUrl;
	}

	public void setNoPriUrl(String noPriUrl) {
		this.noPriUrl = noPriUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format: createFromParcel reads userPri, priMsg and noPriUrl in
		// the same order, so a new field must go at the same position in both.
		dest.writeString(userPri);
		dest.writeString(priMsg);
		dest.writeString(noPriUrl);
	}

	public static final Parcelable.Creator<MainmenuPrivileges> CREATOR = new Creator<MainmenuPrivileges>() {

		@Override
		public MainmenuPrivileges[] newArray(int size) {
			return new MainmenuPrivileges[size];
		}

		@Override
		public MainmenuPrivileges createFromParcel(Parcel source) {
			// Rebuilds the object through its setters; a null written by writeString reads back as
			// null.
			MainmenuPrivileges privileges = new MainmenuPrivileges();
			privileges.setUserPri(source.readString());
			privileges.setPriMsg(source.readString());
			privileges.setNoPriUrl(source.readString());

			return privileges;
		}
	};

}
