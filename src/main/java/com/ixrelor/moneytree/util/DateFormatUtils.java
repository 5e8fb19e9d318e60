/*
 * Static helpers converting between millisecond timestamps, Date objects and strings with
 * SimpleDateFormat; each call builds its own formatter, so no formatter is shared between threads.
 * The parsers print the stack trace on failure and return a default: null for the Date methods, 0
 * for the millisecond methods, and an empty string for getNewsTimeStr.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateFormatUtils {

	/**
	 * 时间戳转换为指定格式的时间
	 *
	 * @param timeStamp
	 * @param pattern
	 * @return
	 */
	public static String convertDateToCustomType(long timeStamp, String pattern) {
		Date date = new Date(timeStamp);
		// With no Locale given, formatting uses the device's default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

		return simpleDateFormat.format(date);
	}

	/**
	 * 字符串按照yyyy.MM.dd格式转换为Date类对象
	 *
	 * @param str
	 * @return
	 */
	public static Date commonParse(String str) {
		DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date d = null;
		try {
			d = sdf.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 字符串按照所给定的格式转换为Date类对象
	 *
	 * @param str
	 * @param patter
	 * @return
	 */
	public static Date getDateParse(String str, String patter) {
		DateFormat sdf = new SimpleDateFormat(patter);
		Date d = null;
		try {
			d = sdf.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 字符串按照yyyy-MM-dd HH:mm:ss格式转换为毫秒
	 *
	 * @param str
	 * @return
	 */
	public static long getDateMills(String str) {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long mills = 0;
		try {
			Date parse = sdf.parse(str);
			// A result of 0 means the string did not parse, and cannot be told apart from the
			// epoch itself.
			mills = parse.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mills;
	}

	public static long getNewsDateMills(String str){
		// Locale.ENGLISH lets MMM and a match English month names and AM/PM on any device; h is
		// hour 1-12, e.g. "Jan 5, 2017 3:04:09 PM".
		SimpleDateFormat mFormat = new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH);
		long mills = 0;
		try {
			Date parse = mFormat.parse(str);
			mills = parse.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mills;
	}

	public static String getNewsTimeStr(String str){
		SimpleDateFormat mFormat = new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH);
		try {
			// Reparses the English news format and outputs 24-hour time, e.g. "Jan 5, 2017 3:04:09
			// PM" becomes "2017-01-05 15:04".
			Date date = mFormat.parse(str);
			SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return mFormat2.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
