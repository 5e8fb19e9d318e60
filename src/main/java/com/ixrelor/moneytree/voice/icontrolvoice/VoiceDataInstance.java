/*
 * A process-wide holder shared by the service, its binder and the receiver. It keeps the article
 * list, the current position, the active iMusic and the playback notification. The single instance
 * is created lazily on first use. The position is a nullable Integer, and getmPosition reports
 * null as -1, the value the player checks to mean that no article is selected.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import android.app.Notification;

import com.ixrelor.moneytree.model.NewsBean;

import java.util.List;

public class VoiceDataInstance {

    private List<NewsBean> mNews;

    private List<NewsBean> mReadyNews;

    /**
     * Stays null until setNewsId or setVoiceLines sets it, and becomes null again after
     * clearAllDatas.
     */
    private Integer mPosition;

    private static VoiceDataInstance mInstance = null;

    private iMusic iMusic;
    private Notification notification;
    /**
     * The one id used by every notify and cancel call, so all updates and the removal target the
     * same notification.
     */
    private static final int NOTIFICATION_FLAG = 0xff0000;

    /**
     * mReadyNews is not cleared here, so it survives a cancel.
     */
    public void clearAllDatas(){
        iMusic = null;
        notification = null;
        mNews = null;
        mPosition = null;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public List<NewsBean> getmReadyNews() {
        return mReadyNews;
    }

    public void setmReadyNews(List<NewsBean> mReadyNews) {
        this.mReadyNews = mReadyNews;
    }

    public com.ixrelor.moneytree.voice.icontrolvoice.iMusic getiMusic() {
        return iMusic;
    }

    public void setiMusic(com.ixrelor.moneytree.voice.icontrolvoice.iMusic iMusic) {
        this.iMusic = iMusic;
    }

    public void setVoiceDatas(List<NewsBean> mDatas) {
        this.mNews = mDatas;
    }
    /**
     * A linear search that compares ids with equals; with duplicate ids the first match wins.
     * Example: with ids [a, b, c], "b" sets the position to 1, while "z" finishes the loop with i
     * = 3 and falls back to 0. With no list set, the position is left unchanged.
     */
    public void setNewsId(String mId) {
        if(mNews != null){
            int i = 0;
            for(i = 0; i < mNews.size(); i++){
                if(mNews.get(i).getNewsID().equals(mId)){
                    this.mPosition = i;
                    break;
                }
            }
            // id not found: fall back to the first article
            if(i >= mNews.size()){
                mPosition = 0;
            }
        }
    }
    /**
     * Returns an empty string when no list is set or the position is past the end of the list.
     */
    public String getNewsId() {
        if(mNews != null && mNews.size() > mPosition){
            return mNews.get(mPosition).getNewsID();
        }
        return "";
    }
    public void setVoiceLines(Integer mPosition) {
        this.mPosition = mPosition;
    }

    public List<NewsBean> getVoiceText() {
        return mNews;
    }
    /**
     * Reports null as -1.
     */
    public int getmPosition() {
        try {
            return mPosition == null ? -1 : mPosition;
        } catch (Exception e) {
            return -1;
        }
    }

    private VoiceDataInstance() {
    }

    /**
     * Created on the first call, after which every caller in the process shares this one instance.
     */
    public static VoiceDataInstance getInstance() {
        if (mInstance == null) {
            mInstance = new VoiceDataInstance();
        }
        return mInstance;
    }

    public int getNotificationFlags(){
        return NOTIFICATION_FLAG;
    }

}
