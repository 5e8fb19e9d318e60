/*
 * Holds an integer id and a media URL for one playable item. It is passed between Android
 * components by writing both fields to a Parcel and rebuilding them through CREATOR.
 */
package com.ixrelor.moneytree.act.utils.mp3;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumProgramItemBean implements Parcelable {
    private int ids;
    private String mediaUrl;

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public AlbumProgramItemBean(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public AlbumProgramItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below, int then string; if either side
        // changes alone, later reads come back misaligned.
        dest.writeInt(this.ids);
        dest.writeString(this.mediaUrl);
    }

    protected AlbumProgramItemBean(Parcel in) {
        this.ids = in.readInt();
        this.mediaUrl = in.readString();
    }

    /**
     * Parcel looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<AlbumProgramItemBean> CREATOR = new Parcelable.Creator<AlbumProgramItemBean>() {
        @Override
        public AlbumProgramItemBean createFromParcel(Parcel source) {
            return new AlbumProgramItemBean(source);
        }

        @Override
        public AlbumProgramItemBean[] newArray(int size) {
            return new AlbumProgramItemBean[size];
        }
    };
}
