/*
 * Static helpers that colour stock figures on a TextView: red for positive, green for negative,
 * white for zero. The file also holds small predicates and builders for combined "code.market"
 * ids. The colour overloads return RED, GREEN, WHITE or NONE, so callers can keep the chosen state
 * and reapply it later through the int overload.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

public class MTStockUtil {

	public static final int NONE = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int WHITE = 3;

	/**
	 * If the value contains "%" or "手", its last character is dropped before parsing. For example,
	 * "+1.25%" parses as 1.25 and turns red. Unparsable text is shown with its colour unchanged.
	 */
	public static void adapTextView(Context context, TextView textView, String value,
			boolean adapColor) {
		int red = context.getResources().getColor(R.color.red);
		int green = context.getResources().getColor(R.color.green);
		int white = context.getResources().getColor(R.color.white_text);
		double number;
		try {
			if (value.contains("%") || value.contains("手")) {
				number = Double.parseDouble(value.subSequence(0, value.length() - 1).toString());
			} else {
				number = Double.parseDouble(value);
			}
		} catch (NumberFormatException e) {
			textView.setText(value);
			return;
		}
		if(adapColor) {
			if (number > 0) {
				textView.setTextColor(red);
			} else if (number < 0) {
				textView.setTextColor(green);
			} else {
				textView.setTextColor(white);
			}
		}
		textView.setText(value);
	}

	/**
	 * Returns NONE without touching the colour when adapColor is false.
	 */
	public static int adapTextView(Context context, TextView textView, double number,
								   boolean adapColor) {
		int red = context.getResources().getColor(R.color.red);
		int green = context.getResources().getColor(R.color.green);
		int white = context.getResources().getColor(R.color.white_text);
		if (adapColor) {
			if (number > 0) {
				textView.setTextColor(red);
				return RED;
			} else if (number < 0) {
				textView.setTextColor(green);
				return GREEN;
			} else {
				textView.setTextColor(white);
				return WHITE;
			}
		}
		return NONE;
	}

	/**
	 * Reapplies a state returned by the other overloads; unknown values leave the colour alone and
	 * return NONE.
	 */
	public static int adapTextView(Context context, TextView textView, int status) {
		int red = context.getResources().getColor(R.color.red);
		int green = context.getResources().getColor(R.color.green);
		int white = context.getResources().getColor(R.color.white_text);

		switch (status){
			case RED:
				textView.setTextColor(red);
				return RED;
			case GREEN:
				textView.setTextColor(green);
				return GREEN;
			case WHITE:
				textView.setTextColor(white);
				return WHITE;
			default:
				return NONE;
		}
	}

	/**
	 * 判断是否是大盘股票
	 * @param stockCode
	 * @param marketType
	 * @return
	 */
	public static boolean isCIStock(String stockCode, Integer marketType) {
		// True only for "000001" with market 0 or "399001" with market 1; null arguments give
		// false.
		return stockCode != null && marketType != null &&
				(stockCode.equals("000001") && marketType == 0 ||
				stockCode.equals("399001") && marketType == 1);
	}


	/**
	 * marketId must be non-null because it is unboxed. For example, 0 gives "id.SH", 1 gives
	 * "id.SZ" and 5 gives "id.5".
	 */
	public static String makeCombinedId(String id, Integer marketId) {
		if (marketId == 0) {
			return id + ".SH";
		} else if (marketId == 1) {
			return id + ".SZ";
		} else {
			return id + "." + marketId;
		}
	}
}
