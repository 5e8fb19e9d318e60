/*
 * Holds only string constants for request parameters in RequestParam and declares no methods of
 * its own; constructing one still runs BaseAPI's constructor.
 */
package com.ixrelor.moneytree.api;

public class MTTesAPI extends BaseAPI {
	
	
	/**
	 * These are values to pass as request parameter strings. Every constant's value equals its own
	 * name except minsline_zhengu.
	 */
	public static class RequestParam {
		public static final String goldeye = "goldeye";
		public static final String goldhole = "goldhole";
		public static final String goldline = "goldline";
		public static final String isreadyopen = "isreadyopen";
		public static final String selectstock = "selectstock";
		public static final String stock_info = "stock_info";
		public static final String product_fund = "product_fund";
		public static final String eachtrade = "eachtrade";
		public static final String minsline = "minsline";
		/**
		 * This is the one constant whose value is not its name. It is a comma-separated string, so
		 * an equality check against minsline does not match it.
		 */
		public static final String minsline_zhengu = "minsline,1,alldata";
		public static final String minsline_5m = "minsline_5m";
		public static final String timeline = "timeline";
		public static final String marketstocks = "marketstocks";
		public static final String indexval = "indexval";
		public static final String dynamicval = "dynamicval";
		/**
		 * The kline keys come in three suffix groups, plain, _lright and _rright, each with day,
		 * week and month.
		 */
		public static final String kline_day = "kline_day";
		public static final String kline_week = "kline_week";
		public static final String kline_month = "kline_month";
		public static final String kline_day_lright = "kline_day_lright";
		public static final String kline_week_lright = "kline_week_lright";
		public static final String kline_month_lright = "kline_month_lright";
		public static final String kline_day_rright = "kline_day_rright";
		public static final String kline_week_rright = "kline_week_rright";
		public static final String kline_month_rright = "kline_month_rright";
	}

}
