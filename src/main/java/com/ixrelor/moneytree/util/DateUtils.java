/*
 * Date and time helpers for display: Calendar field extractors that zero-pad and append Chinese
 * unit suffixes, a parser for the server's English "MMM dd, yyyy hh:mm:ss aa" timestamps that
 * falls back to the current time, relative-time labels, and a weekday and clock check for trading
 * hours. getShowTime and getDephTime pick a branch by comparing the strings returned by
 * getFormatYear and getFormatDay. Every Calendar comes from Calendar.getInstance(), so results
 * follow the device's default time zone.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/* 时间转换
 */
public class DateUtils {


    public static boolean isSameDay(Date date1, Date date2) {
        // Both dates are turned into Calendars and passed to the Calendar overload; a null
        // argument throws IllegalArgumentException instead of returning false.
        if(date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }


    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if(cal1 != null && cal2 != null) {
            // ERA, YEAR and DAY_OF_YEAR together identify one calendar day, so Dec 31 and Jan 1 of
            // the next year give false.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }


    /*
     * 获取年
     */
    public static String getFormatYear(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

            // The year is not padded, e.g. 2017 gives "2017年".
            temp = calendar.get(Calendar.YEAR) + "年";

        return temp;
    }

    /*
     * 获取月
     */
    public static String getFormatMonth(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.MONTH counts from zero, so +1 gives 1-12; single digits are padded, e.g. March
        // gives "03月".
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            temp = "0" + month;
        } else {
            temp = month + "";
        }
        temp = temp +  "月";

        return temp;
    }

    /*
     * 获取日
     */
    public static String getFormatDay(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Padded the same way, e.g. the 5th gives "05日".
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            temp = "0" + day;
        } else {
            temp = day + "";
        }
        temp = temp +  "日";

        return temp;
    }
	
    /*
     * 获取小时
     */
    public static String getFormatHour(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // HOUR_OF_DAY is the 0-23 clock, so 3 PM gives "15" and 9 AM gives "09".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            temp = "0" + hour;
        } else {
            temp = hour + "";
        }

        return temp;
    }

    /*
     * 获取分钟
     */
    public static String getFormatMinute(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            temp = "0" + minute;
        } else {
            temp = minute + "";
        }

        return temp;
    }


    /*
     * 获取秒数
     */
    public static String getFormatSecond(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int second = calendar.get(Calendar.SECOND);
        if (second < 10) {
            temp = "0" + second;
        } else {
            temp = second + "";
        }

        return temp;
    }

    /*
     * 获取星期
     */
    public static String getFormatWeek(Date date) {

        String temp = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // The seven cases cover every DAY_OF_WEEK value, so the empty default in temp is never
        // returned.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                temp = "星期一";
                break;
            case Calendar.TUESDAY:
                temp = "星期二";
                break;
            case Calendar.WEDNESDAY:
                temp = "星期三";
                break;
            case Calendar.THURSDAY:
                temp = "星期四";
                break;
            case Calendar.FRIDAY:
                temp = "星期五";
                break;
            case Calendar.SATURDAY:
                temp = "星期六";
                break;
            case Calendar.SUNDAY:
                temp = "星期日";
                break;
        }

        return temp;
    }


    public static Date serverToDate(String input) {

        // Empty input, like a failed parse below, yields the current time, so callers cannot tell
        // a missing timestamp from "now".
        if (TextUtils.isEmpty(input)) {
            return new Date();
        }

        Date dateTime = null;
        try {
            // Matches e.g. "Jan 05, 2017 03:04:09 PM": hh is the 1-12 hour and aa the AM/PM
            // marker.
            dateTime =  getFormatDate(input, "MMM dd, yyyy hh:mm:ss aa");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateTime == null) {
            return new Date();
        }
        return dateTime;
    }


    public static Date getFormatDate(String str, String pattern) throws ParseException {
        // Throws ParseException to the caller; Locale.ENGLISH keeps month names and AM/PM parsing
        // independent of the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return dateFormat.parse(str);
    }

    public static String getFormattedString(Date date, String pattern) {
        // Uses the default locale, unlike getFormatDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public static String stringToFormate(String str) throws ParseException {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing and reformatting with the same pattern normalizes e.g. "2017-1-5" to
        // "2017-01-05"; unparseable input throws ParseException.
        return dateFormat.format(sdf1.parse(str));
    }

    /*
     * 获取显示的时间
     */
    public static String getShowTime(Date theTime) {

        // 时间差(毫秒)
        long milliseconds = new Date().getTime() - theTime.getTime();
        // Future or identical times are clamped to one second, so they show as "1秒前" rather than a
        // zero or negative count.
        if (milliseconds <= 0) {
            milliseconds = 1000L;
        }

        String temp = "";

        // Integer division truncates: 90,000 ms gives "1分钟前" and 7,200,000 ms gives "2小时前"; from
        // 24 hours on, a date is shown.
        if (milliseconds < 1000*60) {
            // 小于一分钟，显示【xx秒前】
            temp = (int)(milliseconds / (1000)) + "秒前";
        } else if (milliseconds < 1000*3600) {
            // 小于一小时，显示【xx分钟前】
            temp = (int)(milliseconds / (1000*60)) + "分钟前";
        } else if (milliseconds < 1000*3600*24) {
            // 小于一天，显示【xx小时前】
            temp = (int)(milliseconds / (1000*3600)) + "小时前";
        } else if (getFormatYear(new Date()).equals(getFormatYear(theTime))) {
            // 其它情况，显示【月日】
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            // The year check compares strings such as "2017年", so a time older than a day but in
            // the current year shows as MM-dd.
            temp = sdf.format(theTime);
        } else {
            // 不是同一年，显示【年月日】
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A time in an earlier year includes the year, e.g. "2016-12-31".
            temp = sdf.format(theTime);
        }

        return temp;
    }

    /*
     * 获取简短显示的时间（当天显示【小时：分】）
     */
    public static String getDephTime(Date date) {

        String temp = "";
        String hour = "";
        String minute = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
        minute = calendar.get(Calendar.MINUTE)+"";

        // Pads single digits so 9:05 shows as "09:05".
        if (minute.length() == 1) {
            minute = "0" + minute;
        }

        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        // 时间差(毫秒)
        long milliseconds = new Date().getTime() - date.getTime();
        // Same one-second clamp as getShowTime, so future times count as within the last day.
        if (milliseconds <= 0) {
            milliseconds = 1000L;
        }

        // Within 24 hours, comparing day-of-month is enough to tell today from yesterday; e.g.
        // 23:50 yesterday viewed at 00:10 has a different day and shows MM-dd.
        if (milliseconds < 1000*3600*24) {
            // 小于一天，情况如下：
            // 若超出午夜24点，显示【月日】
            // 否则，显示【小时：分】
            if (getFormatDay(new Date()).equals(getFormatDay(date))) {
                temp = hour + ":" + minute;
            } else {
                // 其它情况，显示【月日】
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                temp = sdf.format(date);
            }
        } else if (getFormatYear(new Date()).equals(getFormatYear(date))) {
            // 其它情况，显示【月日】
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            temp = sdf.format(date);
        } else {
            // 不是同一年，显示【年月日】
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            temp = sdf.format(date);
        }

        return temp;
    }


    /*
     * 服务器时间按给定格式输出
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateFormat(String serverTime, String pattern) {

        // An empty or unparseable serverTime formats the current time, because serverToDate falls
        // back to new Date().
        Date formatTime = serverToDate(serverTime);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(formatTime);
    }

    /**
     * 是否开盘: Monday to Friday, 9:30-11:30 and 13:00-15:00 local time (holidays are not known).
     */
    public static boolean getMarketOpenedStatus() {
        // Uses the device clock and default time zone.
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
            return false;
        }
        // Minutes since midnight: 9:30 is 570, 11:30 is 690, 13:00 is 780 and 15:00 is 900. Each
        // session includes its start and excludes its end, so 11:30 counts as closed and 13:00 as
        // open.
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return (minutes >= 9 * 60 + 30 && minutes < 11 * 60 + 30) || (minutes >= 13 * 60 && minutes < 15 * 60);
    }

}
