/*
 * Wraps stock data requests for screens: each builds or takes a parameter map, chooses the tag for
 * cancelling, calls NetHelper and passes the unwrapped model to a StockModelListener. Requests are
 * tagged by the Activity, except on the two detail screens, where the map's stockid value is used.
 * It also formats share counts and opens the search screen.
 */
package com.ixrelor.moneytree.helper;

import android.app.Activity;
import android.content.Intent;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.util.Map;

/**
 * 股票数据请求封装
 */

public class StockDataHelper {


    public static void getStockModelData(final StockModelListener listener, String eventid, String extremeTime, String itemId, String startTime, String endTime, final Activity activity) {
        Map<String, Object> map = MapParamsHelper.getStockBaseMap(eventid, extremeTime, itemId, startTime, endTime);
        getStockModelData(listener, map, activity);
    }

    public static void getStockModelData(final StockModelListener listener, final Map<String, Object> map, Activity activity) {
        Object tag = activity;//控制 返回取消
        if (activity != null) {
            // The stockid tag is null when the map lacks that key.
            if (activity instanceof MTDetailActivity || activity instanceof MTDetailHorizontalStocksActivity) {
                tag = map.get("stockid");
            }
        }
        // String.class makes commonDispose pass tes through unparsed; the call is registered only
        // when the tag is non-empty.
        NetHelper.getPostJsonData(map, "tbdp/stock/product/tes", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Only this request's stockid entry is used; if it is absent or parsing failed,
                // neither callback fires. An exception here, such as a missing stockid key, is
                // caught in commonDispose and arrives as onFailure.
                Map<String, MTDataModel> modelsById = ResponseBean.getMapBaseResult(result);
                MTDataModel model = modelsById == null ? null : modelsById.get(map.get("stockid").toString());
                if (model != null) {
                    listener.onSuccess(model);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onFailure(msg);
            }
        }, tag, String.class, EmptyUtils.isNotEmpty(tag));
    }

    /**
     * A null reply body is dropped without calling either listener method, and this path skips the
     * connectivity check.
     */
    public static void getStockTesData(String url, final StockModelListener listener, final Map<String, Object> map, Activity activity) {
        Object tag = activity;//控制 返回取消
        if (activity != null) {
            if (activity instanceof MTDetailActivity || activity instanceof MTDetailHorizontalStocksActivity) {
                tag = map.get("stockid");
            }
        }
        NetHelper.getGetJsonTesData(map, MTConst.StockApi.Tes_Real_Url + url, new HttpCallBack<ResponseTesBean>() {
            @Override
            public void onSuccess(ResponseTesBean result) {
                if (result != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onFailure(msg);
            }
        }, tag);
    }

    public static void getStockBaseTesData(String url, final StockModelListener listener, final Map<String, Object> map, Activity activity) {
        Object tag = activity;//控制 返回取消
        if (activity != null) {
            if (activity instanceof MTDetailActivity || activity instanceof MTDetailHorizontalStocksActivity) {
                tag = map.get("stockid");
            }
        }
        NetHelper.getGetJsonTesData(map, MTConst.StockApi.Tes_Real_Url2 + url, new HttpCallBack<ResponseTesBean>() {
            @Override
            public void onSuccess(ResponseTesBean result) {
                if (result != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onFailure(msg);
            }
        }, tag);
    }

    /**
     * num 数字转成字符串  xx 万股
     */
    public static String getStockNumStr(long num) {
        // l is the whole number of 10,000s. Examples: 9999 gives "9999股"; 123456 gives l=12 and
        // "12.35万股"; 250000000 gives "2.50亿股". String.format uses the default locale.
        long l = getQuotientValues(num, 10000);
        String value = "";
        if (l == 0) {
            value = num + "股";
        } else if (l < 10000) {
            double t = num;
            value = String.format("%.2f", t * 0.0001) + "万股";

        } else {
            double t = num;
            value = String.format("%.2f", t * 0.00000001) + "亿股";
        }

        return value;
    }

    /**
     * 取商
     */
    public static long getQuotientValues(long num, int quotient) {
        // Equals num / quotient for every sign: 123456 and 10000 give (123456-3456)/10000 = 12. A
        // quotient of 0 throws ArithmeticException.
        long l = num % quotient;
        long value = 0;
        if (l > 0) {
            value = (num - l) / quotient;
        } else {
            value = num / quotient;
        }
        return value;
    }


    public static void searchStock(final Activity activity) {
        activity.startActivity(new Intent(activity, MTSearchActivity.class));
        // overridePendingTransition must follow startActivity to apply to this transition.
        activity.overridePendingTransition(R.anim.come_from_bottom, R.anim.hold);
        MTTouchHistoryUtil.getInstance(activity.getApplicationContext()).saveTouchEvent(1001, "searchPage");
    }
}
