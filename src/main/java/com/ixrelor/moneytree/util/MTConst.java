package com.ixrelor.moneytree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.umeng.socialize.media.UMImage;

/**
 * App-wide constants, server addresses and a few shared state flags.
 *
 * <p>Server setting: when the Java system property {@value #SERVER_PROPERTY} names a server (for
 * example {@code http://127.0.0.1:8765/}), every server base of the app points under it, each
 * with its own path prefix; when it is not set every base keeps the address written here. The
 * setting is read when a base is assigned (class initialisation, LogoActivity.onResume, the About
 * screen's debug menu), see {@link #server(String, String)}. Prefixes:
 * <pre>
 *   act/api/     legacy "action" requests (SERVER_IP)      tj/api       tracking (MTRecord.RECOERD_IP)
 *   uds/ ucs/    user services (UDS_URL, UCS_URL)           base/        USE_BASE_API
 *   lvd/         LVD_URL                                    shoudao      USE_SHOUDAO_API (+ "/sd/...")
 *   news/        News_API                                   shdd         SHDD_API (+ "/shdd/...")
 *   tes/         Tes_BASE_API                               tesreal/     Tes_Real_Url
 *   tesreal2/    Tes_Real_Url2                              tesh5/       USE_TES_API
 *   web/         USE_BASE_URL                               h5/          H5 pages, STOCK_REPORT_IP
 *   pay/         ALIPAY_CALLBACK                            webservices  BaseAPI's URI
 *   company/     HRetrofitProgressHelper.BASE_URL
 *   web/...      the content the code names by URL (privacy policy, video news, function images,
 *                live room, teaser video)
 * </pre>
 * Retrofit paths that start with "/" (e.g. "/sd/get_user_stock.sduds") go to the root of the
 * named server.
 */
public class MTConst {

    /** Name of the Java system property that points every server base at one server. */
    public static final String SERVER_PROPERTY = "moneytree.server";
    /** Path prefix of the legacy "action" server (SERVER_IP) under the setting. */
    public static final String ACTION_PREFIX = "act/api";
    /** Path prefix of the tracking server (MTRecord.RECOERD_IP) under the setting. */
    public static final String RECORD_PREFIX = "tj/api";

    private static final String HOST = "http://api.moneyapp.example/";
    private static final String WEB_HOST = "http://web.example/";

    /**
     * The server base to use: base itself, or, when the {@value #SERVER_PROPERTY} property is
     * set, that server followed by prefix.
     */
    public static String server(String base, String prefix) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return base;
        }
        server = server.trim();
        return (server.endsWith("/") ? server : server + "/") + prefix;
    }

    // ---------------------------------------------------------------- servers

    /** Legacy "action" server; LogoActivity and the debug menu switch it. */
    public static String SERVER_IP = server(HOST + "ixrelor/api", ACTION_PREFIX);

    /** H5 page of a stock's research report; "?authToken=..&stockid=..&marketid=.." is appended. */
    public static final String STOCK_REPORT_IP = server(WEB_HOST + "h5/report/index.html", "h5/report/index.html");

    /** notify_url of Alipay orders. */
    public static final String ALIPAY_CALLBACK = server(HOST + "pay/alipay_notify", "pay/alipay_notify");

    /**
     * Retrofit base URLs (ending in "/"), and the prefixes USE_SHOUDAO_API and SHDD_API that
     * absolute paths starting with "/" are appended to.
     */
    public static class BaseApi {
        public static final String UDS_URL = server(HOST + "uds/", "uds/");
        public static final String UCS_URL = server(HOST + "ucs/", "ucs/");
        public static final String USE_BASE_API = server(HOST + "base/", "base/");
        public static final String USE_BASE_URL = server(WEB_HOST + "web/", "web/");
        public static final String LVD_URL = server(HOST + "lvd/", "lvd/");
        public static final String USE_SHOUDAO_API = server(HOST + "shoudao", "shoudao");
        public static final String News_API = server(HOST + "news/", "news/");
        public static final String SHDD_API = server(HOST + "shdd", "shdd");
        public static final String USE_TES_API = server(HOST + "tesh5/", "tesh5/");
    }

    /**
     * Stock data (TES) servers.
     */
    public static class StockApi {
        public static final String Tes_BASE_API = server(HOST + "tes/", "tes/");
        public static final String Tes_Real_Url = server(HOST + "tesreal/", "tesreal/");
        public static final String Tes_Real_Url2 = server(HOST + "tesreal2/", "tesreal2/");
    }

    /**
     * Remote H5 pages.
     */
    public static class H5Url {
        public static final String H5_diagnose_Url = h5("diagnose/index.html");
        public static final String H5_Electronic_Url = h5("electronic/index.html");
        /** String.format with the class id and the file id. */
        public static final String H5_Class_Url = h5("class/index.html?classid=%s&fileid=%s");
        /** String.format with the pay type, the order sn and the package id (an order to pay). */
        public static final String H5_Pay_Class_Url = h5("class/index.html?pay_type=%s&sn=%s&package_id=%s");
        public static final String Training_Camp_Url = h5("training/index.html");
        /** "?id=" is appended. */
        public static final String Class_Applet_Url = h5("class/applet.html");
        public static final String H5_Advanced_Url = h5("advanced/index.html");
        /** "idValue" and "typeValue" are replaced by the caller. */
        public static final String Test_Evaluating = h5("evaluating/index.html?id=idValue&type=typeValue");
        public static final String H5_Home_TopLine_Url = h5("home/topline.html");
        /** The class id is appended. */
        public static final String H5_Home_Daily_Trading_Url = h5("home/dailytrading.html?classid=");
        public static final String H5_Home_HotSpot_Url = h5("home/hotspot.html");
        public static final String H5_Home_Live_Url = h5("home/live.html");
        public static final String H5_Home_RiskBang_Url = h5("home/riskbang.html");
        public static final String H5_Home_StockBang_Url = h5("home/stockbang.html");
        public static final String H5_Home_Trend_Url = h5("home/trend.html");
        /** The stock id is appended. */
        public static final String H5_GoldStock_Detail_Url = h5("goldstock/detail.html?stockid=");
        public static final String H5_Deal_Center_Url = h5("deal/index.html");
        public static final String H5_GetWeek_Url = h5("week/index.html");

        private static String h5(String page) {
            return server(WEB_HOST + "h5/" + page, "h5/" + page);
        }
    }

    // ---------------------------------------------------------------- app

    /** App version sent to the servers. */
    public static final String VERSION = "3.0.0";
    public static final String OS = "android";
    /** Distribution channel. */
    public static final String CHANNEL_SOURCE = "official";
    /** WeChat open-platform app id. */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static class LoginParams {
        public static final String WX_APP_ID = MTConst.WX_APP_ID;
    }

    public static class SaveUserInfo {
        /** Set while a WeChat login is in progress. */
        public static boolean isWxLogin;
    }

    public static final String ON_TRADING = "交易中";
    public static final String OFF_TRADING = "已收盘";

    /** SharedPreferences key of the deep-link query kept by MTMyActivity. */
    public static final String INTENT_QUERY_DATA = "intent_query_data";
    /** SharedPreferences key of the user's highest level (int). */
    public static final String USER_TOP_LEVEL = "user_top_level";

    // ---------------------------------------------------------------- colours (day skin)

    /** Rise. */
    public static final int RED = 0xfffc3443;
    /** Fall. */
    public static final int GREEN = 0xff75c808;
    /** Unchanged. */
    public static final int WHITE = 0xff333333;
    public static final int SIMPLE_WHITE = 0xff333333;
    public static final int WHITE_TEXT = 0xff333333;
    public static final int GRAY = 0xff999999;
    public static final int GRAY_TEXT = 0xff999999;
    public static final int YELLOW = 0xffffa200;
    public static final int YELLOW_FOR_LIVE = 0xfff5a623;
    public static final int DEEP_YELLOW = 0xffe08e00;
    public static final int BLACK_BG = 0xffffffff;

    // ---------------------------------------------------------------- state

    public static boolean DEBUG = false;
    public static boolean ISCLICK = false;
    public static boolean ISLOGIN = false;
    public static boolean IS_HORIZONTAL_SHOW = false;
    public static boolean OUT_ADD_STOCK = false;
    /** Set when a push message arrived, so the message list reloads. */
    public static boolean REFRESH_MESSAGE = false;
    public static boolean isFirstRefreshCustomStocks = false;
    /** Which list the landscape chart shows on its right (0..11). */
    public static int RIGHT_LIST_POSITION = 0;
    /** Id of the last notification posted; incremented before each one. */
    public static int NOTIFICATION_MESSAGE_ID = 0;
    /** The user's head image once loaded. */
    public static Bitmap HEAD_BITMAP;

    // ---------------------------------------------------------------- methods

    /**
     * versionName of the installed app, "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets up the social (Umeng) SDK. The platform keys are not part of this build, so there is
     * nothing to configure.
     */
    public static void initUmeng() {
    }

    /**
     * Shares the title and, when given, the url through the system share sheet.
     */
    public static void share(Activity activity, String title, String url) {
        sendShare(activity, title, url == null ? title : title + "\n" + url);
    }

    /**
     * Shares the text through the system share sheet. The image is not sent: the social SDK's
     * image holder is not readable outside the SDK.
     */
    public static void share(Activity activity, String title, String text, UMImage image) {
        sendShare(activity, title, text);
    }

    private static void sendShare(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception e) {
            MTLog.e("MTConst", "share failed: " + e);
        }
    }
}
