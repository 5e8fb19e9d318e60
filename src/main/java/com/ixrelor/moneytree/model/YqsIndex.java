/*
 * Holds a holding count and today's profit rate as two primitives, so both read 0 until set and
 * neither can be null.
 */
package com.ixrelor.moneytree.model;

/**
 * 一起赛(模拟炒股)的持仓数和当日收益率.
 */
public class YqsIndex {
    private int holdNums;
    private float todayProfitRate;

    public int getHoldNums() {
        return holdNums;
    }

    public void setHoldNums(int holdNums) {
        this.holdNums = holdNums;
    }

    public float getTodayProfitRate() {
        return todayProfitRate;
    }

    public void setTodayProfitRate(float todayProfitRate) {
        this.todayProfitRate = todayProfitRate;
    }
}
