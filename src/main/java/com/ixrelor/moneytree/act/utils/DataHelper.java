package com.ixrelor.moneytree.act.utils;

import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.util.MapParamsHelper;

/**
 * Usage statistics (button clicks and page visits) sent to the server's log calls, and small
 * display helpers.
 */
public class DataHelper {

    public static final String CLICK_LOG_URL = "/sd/add_click_log.sduds";
    public static final String PAGE_LOG_URL = "/sd/add_page_log.sduds";

    private static final String[] CHINESE_NUMS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Logs one click of type. Fire and forget: the reply is not read and a failure is silent.
     */
    public static void doStatisticsClickEvent(EnumHelper.ClickType type) {
        NetHelper.getJsonDataShouDao(MapParamsHelper.getLogClickMap(CLICK_LOG_URL, type), CLICK_LOG_URL,
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Logs a page visit. The first call of a visit passes -1 and gets back the log's
     * page_log_id (a StatisticsBean); the call on leaving passes that id so both reports pair up.
     * Taken as long so that an int or a long id can be passed.
     */
    public static void doStatisticsPageEvent(EnumHelper.ClickType type, long pageLogId, HttpCallBack<String> listener) {
        NetHelper.getJsonDataShouDao(MapParamsHelper.getPagesMap(PAGE_LOG_URL, type, (int) pageLogId), PAGE_LOG_URL, listener);
    }

    /**
     * n in Chinese numerals for 0..99: 1 → "一", 10 → "十", 12 → "十二", 20 → "二十", 35 → "三十五".
     * Other values come back as digits.
     */
    public static String getChineseNums(int n) {
        if (n < 0 || n > 99) {
            return String.valueOf(n);
        }
        if (n <= 10) {
            return CHINESE_NUMS[n];
        }
        int tens = n / 10;
        int ones = n % 10;
        return (tens == 1 ? "" : CHINESE_NUMS[tens]) + "十" + (ones == 0 ? "" : CHINESE_NUMS[ones]);
    }
}
