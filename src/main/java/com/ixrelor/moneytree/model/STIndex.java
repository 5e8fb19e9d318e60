/*
 * Holds a simulated-trading account summary as plain mutable fields, with a nested Positions type
 * for each held stock and a list of those holdings kept in positionsList. No method here computes
 * or validates anything: each getter returns the stored value and each setter overwrites it. So
 * nothing keeps the totals, the profits and the holdings consistent with one another; whatever
 * fills the object is responsible for that.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 模拟交易账户概况: 资产、收益和持仓列表.
 */
public class STIndex {
    /**
     * The summary numbers are boxed Float and Integer, so each is null until its setter runs;
     * unboxing a getter result into a float or int before checking it throws NullPointerException.
     */
    private Float totalAssets;
    private Float availableMoney;
    private Float totalProfit;
    private Float monthProfit;
    private Float positions;
    private Integer holdDays;
    private Integer monthTradeNum;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so a change made through either side shows up in this object; a null list stays null.
     */
    private List<Positions> positionsList;

    public Float getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(Float totalAssets) {
        this.totalAssets = totalAssets;
    }

    public Float getAvailableMoney() {
        return availableMoney;
    }

    public void setAvailableMoney(Float availableMoney) {
        this.availableMoney = availableMoney;
    }

    public Float getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(Float totalProfit) {
        this.totalProfit = totalProfit;
    }

    public Float getMonthProfit() {
        return monthProfit;
    }

    public void setMonthProfit(Float monthProfit) {
        this.monthProfit = monthProfit;
    }

    public Float getPositions() {
        return positions;
    }

    public void setPositions(Float positions) {
        this.positions = positions;
    }

    public Integer getHoldDays() {
        return holdDays;
    }

    public void setHoldDays(Integer holdDays) {
        this.holdDays = holdDays;
    }

    public Integer getMonthTradeNum() {
        return monthTradeNum;
    }

    public void setMonthTradeNum(Integer monthTradeNum) {
        this.monthTradeNum = monthTradeNum;
    }

    public List<Positions> getPositionsList() {
        return positionsList;
    }

    public void setPositionsList(List<Positions> positionsList) {
        this.positionsList = positionsList;
    }

    /**
     * 一只持仓股票.
     */
    public static class Positions {
        private String stockID;
        private String stockName;
        /**
         * marketID is the only primitive field in Positions, so an unset value reads as 0 rather
         * than null, while every price, profit and balance field beside it can be null.
         */
        private int marketID;
        private Float price;
        private Float yclose;
        private Float profit;
        private Float mkt_value;
        private Float avgCost;
        private Float bal;
        private Float avl_bal;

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

        public int getMarketID() {
            return marketID;
        }

        public void setMarketID(int marketID) {
            this.marketID = marketID;
        }

        public Float getPrice() {
            return price;
        }

        public void setPrice(Float price) {
            this.price = price;
        }

        public Float getYclose() {
            return yclose;
        }

        public void setYclose(Float yclose) {
            this.yclose = yclose;
        }

        public Float getProfit() {
            return profit;
        }

        public void setProfit(Float profit) {
            this.profit = profit;
        }

        public Float getMkt_value() {
            return mkt_value;
        }

        public void setMkt_value(Float mkt_value) {
            this.mkt_value = mkt_value;
        }

        public Float getAvgCost() {
            return avgCost;
        }

        public void setAvgCost(Float avgCost) {
            this.avgCost = avgCost;
        }

        public Float getBal() {
            return bal;
        }

        public void setBal(Float bal) {
            this.bal = bal;
        }

        public Float getAvl_bal() {
            return avl_bal;
        }

        public void setAvl_bal(Float avl_bal) {
            this.avl_bal = avl_bal;
        }
    }
}
