/*
 * Holds the detail view of one simulated-trading holding: quote and profit figures for the stock,
 * plus a list of its individual fills, each a nested PositionDetail. Both types are plain field
 * holders whose getters return stored values and whose setters overwrite them. Nothing computes or
 * cross-checks anything, so nothing ties cost, profit or the share counts to the fills in detail.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 模拟交易中一只持仓股票的详情和它的成交明细.
 */
public class STPositionsDetail {
    private String stockID;
    private String stockName;
    private Float price;
    private Float changeRate;
    private Float mkt_value;
    private Float profitRate;
    private Float cost;
    private Float profit;
    private Float positions;
    /**
     * The two share counts are boxed Integer, so either may be null until set; nothing here
     * relates avilableNum to positionsNum.
     */
    private Integer avilableNum;
    private Integer positionsNum;
    /**
     * time is kept as raw text; no method in this class parses or formats it.
     */
    private String time;
    /**
     * The list is stored and returned by reference, so a caller that keeps it and later changes it
     * also changes this object's fills.
     */
    private List<PositionDetail> detail;

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }

    public Float getMkt_value() {
        return mkt_value;
    }

    public void setMkt_value(Float mkt_value) {
        this.mkt_value = mkt_value;
    }

    public Float getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(Float profitRate) {
        this.profitRate = profitRate;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }

    public Float getProfit() {
        return profit;
    }

    public void setProfit(Float profit) {
        this.profit = profit;
    }

    public Float getPositions() {
        return positions;
    }

    public void setPositions(Float positions) {
        this.positions = positions;
    }

    public Integer getAvilableNum() {
        return avilableNum;
    }

    public void setAvilableNum(Integer avilableNum) {
        this.avilableNum = avilableNum;
    }

    public Integer getPositionsNum() {
        return positionsNum;
    }

    public void setPositionsNum(Integer positionsNum) {
        this.positionsNum = positionsNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PositionDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<PositionDetail> detail) {
        this.detail = detail;
    }

    /**
     * 一笔成交: oper 0 买入, 1 卖出.
     */
    public static class PositionDetail {
        private Integer oper;
        private Float price;
        /**
         * amount is a primitive float, so getAmount never returns null and an unset amount reads
         * 0, whereas oper, price and money are boxed and may come back null.
         */
        private float amount;
        private Float money;
        private String time;

        public Integer getOper() {
            return oper;
        }

        public void setOper(Integer oper) {
            this.oper = oper;
        }

        public Float getPrice() {
            return price;
        }

        public void setPrice(Float price) {
            this.price = price;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public Float getMoney() {
            return money;
        }

        public void setMoney(Float money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
