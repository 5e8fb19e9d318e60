package com.ixrelor.moneytree.view;

/**
 * One point of a price chart (a K line bar or a minute). The chart views read the values through
 * the getters and keep the 5, 10 and 20 period moving averages they compute in the public fields.
 */
public abstract class ChartData {
    public double avg5Day;
    public double avg10Day;
    public double avg20Day;

    public abstract double getHighValue();

    public abstract double getLowValue();

    public abstract double getOpenValue();

    public abstract double getCloseValue();

    public abstract double getPriceValue();

    public abstract double getAvgValue();

    protected abstract double getTradeVolume();

    /**
     * The date label of the point; null for points that carry no date.
     */
    public String getDateValue() {
        return null;
    }
}
