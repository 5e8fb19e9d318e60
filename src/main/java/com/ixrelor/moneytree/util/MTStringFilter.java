/*
 * Regex validators for account names, passwords and URLs, plus formatters that turn numbers into
 * display strings with sign, percent or Chinese magnitude units (万, 亿). The chip-day labels depend
 * on the chip authority value from MTUserInfoManager, parsed as an integer. Each check compiles
 * its pattern on every call.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MTStringFilter {
	/**
	 * One or more ASCII letters, digits or the symbols @!~#%*?,._& with no length limit.
	 */
	public static final String REGULAR_PASSWORD = "^[A-Za-z\\d\\@\\!\\~\\#\\%\\*\\?\\,\\.\\_\\&]+$";
	/**
	 * Three to sixteen ASCII letters, digits or underscores; this is the pattern checkPhoneNumber
	 * applies.
	 */
	public static final String REGULAR_MOBILE = "^[a-zA-Z0-9_]{3,16}$";
	public static final String REGULAR_MOBILE_CM = "^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$";
	public static final String REGULAR_MOBILE_CU = "^1(3[0-2]|5[256]|8[56])\\d{8}$";
	public static final String REGULAR_MOBILE_CT = "^1((33|53|8[09])[0-9]|349)\\d{7}$";
	public static final String HTTP_REGEX = "^(http|https)://.+$";

	public static boolean checkPhoneNumber(String number) {
		Pattern p = Pattern.compile(REGULAR_MOBILE);
		Matcher m = p.matcher(number);
		return m.matches();
	}

	public static boolean checkPasswordText(String password) {
		Pattern p = Pattern.compile(REGULAR_PASSWORD);
		Matcher m = p.matcher(password);
		return m.matches();
	}

	public static boolean checkUserNumberText(String number) {
		return checkPhoneNumber(number);
	}

	public static boolean checkHttp(String url){
		Pattern p = Pattern.compile(HTTP_REGEX);
		Matcher m = p.matcher(url);
		return m.matches();
	}

	/**
	 * Auth 0 or 1 gives the "today" label; otherwise, for example, 5 gives "5日筹码".
	 */
	public static String getChipDays(){
		int auth = getChipAuth();
		if(auth == 0 || auth == 1)
			return "今日筹码";

		return String.valueOf(auth) + "日筹码";
	}

	public static String getChipDays2(){
		return getChipDays() + "锁定率";
	}

	public static int getChipAuth(){
		// Throws NumberFormatException if the stored value is not an integer.
		return Integer.parseInt(MTUserInfoManager.getInstance().getChipAuthValus());
	}

	/**
	 * When the flag is false the result is the fixed string "20", not a label.
	 */
	public static String getChipDays(boolean address){
		if(address){
			return String.valueOf(getChipAuth()) + "日筹码";
		}
		return "20";
	}

	@SuppressLint("DefaultLocale")
    public static String setNumber(float number, boolean no_decimals){
		return setNumber(number,no_decimals,false);
	}

	/**
	 * @param number	需要格式化的数值.
	 * @param no_decimals	是否取整.
	 * @param abstractNumber	是否取绝对值
	 * @return	返回带有单位的，格式化过的，字符串
	 * */
	@SuppressLint("DefaultLocale")
	public static String setNumber(float number, boolean no_decimals,boolean abstractNumber) {
		float num = Math.abs(number);
		if(abstractNumber){
			number = Math.abs(number);
		}
		if (num < 10000.0) {
			if(no_decimals){
				return String.format("%.0f", number);
			}else{
				return String.valueOf(number);
			}
		} else if (num < 100000000) {
			if (no_decimals)
				return String.format("%.0f", number / 10000.0f) + "万";
			else
				return String.format("%.2f", number / 10000.0f) + "万";
		} else {
			if (no_decimals)
				return String.format("%.0f", number / 100000000.0f) + "亿";
			else
				return String.format("%.2f", number / 100000000.0f) + "亿";
		}
	}
	
	public static String float2StringTwo(float value, boolean abs){
		return float2String(value, 2, abs);
	}
	

	/**
	 * The sign is added only when abs is true; otherwise the magnitude is printed. For example,
	 * (-3.456, 2, true) gives "-3.46" and (-3.456, 2, false) gives "3.46".
	 */
	public static String float2String(float value, int dec_num, boolean abs) {
		float num = Math.abs(value);
		String sn = "";
		if (abs) {
			if (value > 0)
				sn = "+";
			if (value < 0)
				sn = "-";
		}

		return sn + String.format("%." + dec_num + "f", num);
	}

	public static String float2String(float value, int dec_num, boolean abs, boolean accuracy) {
		float num = Math.abs(value);
		String sn = "";
		if (abs) {
			if (value > 0)
				sn = "+";
			if (value < 0)
				sn = "-";
		}
		// Treats the value as a fraction: 0.0123 with 2 decimals gives "1.23%".
		if (accuracy) {
			String string = String.format("%." + dec_num + "f", num*100);

			return sn + string + "%";
		}
		return sn + String.format("%." + dec_num + "f", num);
	}

    /**
     * 转换单位: 以万元为单位
     * @param context
     * @param number 以元为单位,如:已发销售金额
     * @return
     */
	public static String getUnitNumberInTenThousand(Context context, double number) {

		if(context == null)
			return "";

		Resources resources = context.getResources();
		String ten_thousand = resources.getString(R.string.string_unit_ten_thousand_format);
		String hundred_thousand = resources.getString(R.string.string_unit_100_thousand_format);

		// Numbers of 10000 or more are divided by 10000 and passed to the second format string;
		// smaller numbers go to the first format unchanged.
		return (number >= 10000d) ? String.format(hundred_thousand, number/10000.0) : String.format(ten_thousand, number);
	}

	/**
	 * 生成联合的股票ID,即:股票ID+股票市场ID
	 * @param stockId 股票ID
	 * @param marketId 股票市场ID
	 * @return stockId.marketId
	 */
	public static String makeCombinedStockId(String stockId, int marketId) {
		// Here market 1 gives ".SH" and 2 gives ".SZ"; any other id is appended as a number.
		if(marketId == 1){
			return stockId.concat(".SH");
		}else if(marketId == 2){
			return stockId.concat(".SZ");
		}else{
			return stockId.concat("." + marketId);
		}
	}

}
