/*
 * Holds one candle's volume, high, low, open and close for ChartData. The price value reports the
 * close, and the average value is always 0.
 */
package com.ixrelor.moneytree.view;

public class Kinfo extends ChartData{
	double tradeVolume;//本周期的成交量
	double high;//最高点
	double low;//最低点
	double open;//开盘点
	double close;//收盘点

	@Override
	public double getHighValue() {
		return high;
	}

	@Override
	public double getLowValue() {
		return low;
	}

	@Override
	public double getOpenValue() {
		return open;
	}

	@Override
	public double getCloseValue() {
		return close;
	}

	@Override
	public double getPriceValue() {
		return close;
	}

	@Override
	protected double getTradeVolume() {
		return tradeVolume;
	}

	@Override
	public double getAvgValue() {
		return 0;
	}

}
