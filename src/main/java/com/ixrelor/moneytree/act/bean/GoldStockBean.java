/*
 * Parcelable data holder for trading-strategy results. Besides plain getters and setters, it turns
 * the numeric effect into a label and a matching angle, and joins stockId and marketType into one
 * code string. writeToParcel and the Parcel constructor read and write the fields in one fixed
 * sequence, which CREATOR uses to rebuild instances passed between components.
 */
package com.ixrelor.moneytree.act.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 点金术 和 开市情报 --> 交易策略 的返回
 */
public class GoldStockBean implements Parcelable {
    private int id;
    /**
     * Int code joined after stockId in getStockDes and getScodeStr.
     */
    private int marketType;
    /**
     * 1=中, 2=低, 其他=高
     */
    private int effect;
    private long ctime;
    private String stockId;
    private String stockName;
    //买入价
    private String inprice;
    //卖出价
    private String outprice;
    //目标价
    private String targetprice;
    //差值百分比
    private String space;
    //描述
    private String description;
    private String voice;
    private String tips;
    /**
     * 买卖
     */
    private int buysell;
    private String voiceContent;
    private String marketContent;
    private String deal;
    private String sell;
    private String voiceTime;

    /**
     * Joins the two values with a dot, so stockId "600000" with marketType 1 gives "600000.1"; a
     * null stockId yields "null.1".
     */
    public String getStockDes() {
        return stockId+"."+marketType;
    }

    /**
     * Only 1 and 2 have their own labels, so 0 (an unset field), negatives and any other value all
     * give "高".
     */
    public String getEffectType() {
        switch (effect) {
            case 1:
                return "中";
            case 2:
                return "低";
            default:
                return "高";
        }
    }

    /**
     * Uses the same cases as getEffectType, so each label has one value: 中 → -90, 低 → -130 and 高
     * (any other effect) → -25.
     */
    public int getEffectRotation() {
        switch (effect) {
            case 1:
                return -90;
            case 2:
                return -130;
            default:
                return -25;
        }
    }

    /**
     * Builds the same string as getStockDes.
     */
    public String getScodeStr() {
        return stockId + "." + marketType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getInprice() {
        return inprice;
    }

    public void setInprice(String inprice) {
        this.inprice = inprice;
    }

    public String getOutprice() {
        return outprice;
    }

    public void setOutprice(String outprice) {
        this.outprice = outprice;
    }

    public String getTargetprice() {
        return targetprice;
    }

    public void setTargetprice(String targetprice) {
        this.targetprice = targetprice;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getBuysell() {
        return buysell;
    }

    public void setBuysell(int buysell) {
        this.buysell = buysell;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getMarketContent() {
        return marketContent;
    }

    public void setMarketContent(String marketContent) {
        this.marketContent = marketContent;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.marketType);
        dest.writeInt(this.effect);
        dest.writeLong(this.ctime);
        // writeString accepts null, so unset string fields survive the round trip as null.
        dest.writeString(this.stockId);
        dest.writeString(this.stockName);
        dest.writeString(this.inprice);
        dest.writeString(this.outprice);
        dest.writeString(this.targetprice);
        dest.writeString(this.space);
        dest.writeString(this.description);
        dest.writeString(this.voice);
        dest.writeString(this.tips);
        dest.writeInt(this.buysell);
        dest.writeString(this.voiceContent);
        dest.writeString(this.marketContent);
        dest.writeString(this.deal);
        dest.writeString(this.sell);
        dest.writeString(this.voiceTime);
    }

    /**
     * Leaves ints and ctime at 0 and strings at null until setters fill them; an effect of 0
     * therefore reads as "高".
     */
    public GoldStockBean() {
    }

    /**
     * Reads in the same order as writeToParcel. The constructor is protected, so code outside the
     * package and subclasses builds instances through CREATOR.
     */
    protected GoldStockBean(Parcel in) {
        this.id = in.readInt();
        this.marketType = in.readInt();
        this.effect = in.readInt();
        this.ctime = in.readLong();
        this.stockId = in.readString();
        this.stockName = in.readString();
        this.inprice = in.readString();
        this.outprice = in.readString();
        this.targetprice = in.readString();
        this.space = in.readString();
        this.description = in.readString();
        this.voice = in.readString();
        this.tips = in.readString();
        this.buysell = in.readInt();
        this.voiceContent = in.readString();
        this.marketContent = in.readString();
        this.deal = in.readString();
        this.sell = in.readString();
        this.voiceTime = in.readString();
    }

    /**
     * Android requires this public static field to be named CREATOR in order to unparcel the
     * class.
     */
    public static final Parcelable.Creator<GoldStockBean> CREATOR = new Parcelable.Creator<GoldStockBean>() {
        @Override
        public GoldStockBean createFromParcel(Parcel source) {
            return new GoldStockBean(source);
        }

        @Override
        public GoldStockBean[] newArray(int size) {
            return new GoldStockBean[size];
        }
    };
}
