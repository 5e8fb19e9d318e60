/*
 * Holds one watch-list stock kept on the server as plain fields with pass-through getters and
 * setters. marketType and alarm are primitive ints that read 0 until set, while stockId, name,
 * chipLock and ctime are Strings that read null. ctime is raw text that nothing here parses.
 */
package com.ixrelor.moneytree.model;

/**
 * 服务器保存的一只自选股.
 */
public class UserStockVO {
    private String stockId;
    private String name;
    private int marketType;
    private int alarm;
    private String chipLock;
    private String ctime;

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public String getChipLock() {
        return chipLock;
    }

    public void setChipLock(String chipLock) {
        this.chipLock = chipLock;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
