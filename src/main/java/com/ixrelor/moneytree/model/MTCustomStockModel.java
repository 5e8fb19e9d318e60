/*
 * Holds one stored optional stock whose identity is the pair stockId and marketId. equals and
 * hashCode use only those two, so collections treat rows that differ in name, alarm, chipLock or
 * createTime as the same stock.
 */
package com.ixrelor.moneytree.model;

/**
 * 自选股表 custom_stock 的一行.
 */
public class MTCustomStockModel {
    private String stockId;
    private String stockName;
    private int marketId;
    private int alarm;
    private String chipLock;
    /**
     * A primitive long, so an unset creation time reads 0.
     */
    private long createTime;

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

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** The same stock: code and market ("stockId.marketId"), as the optional list matches them. */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof MTCustomStockModel)) {
            return false;
        }
        MTCustomStockModel other = (MTCustomStockModel) o;
        return marketId == other.marketId && (stockId == null ? other.stockId == null : stockId.equals(other.stockId));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rows hash alike; for example, a null
        // stockId with marketId 2 gives 0 * 31 + 2 = 2, and int overflow simply wraps.
        return (stockId == null ? 0 : stockId.hashCode()) * 31 + marketId;
    }
}
