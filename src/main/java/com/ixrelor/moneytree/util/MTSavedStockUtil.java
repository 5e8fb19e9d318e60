/*
 * Keeps an in-memory table of stock codes mapped to "name,spell" strings and persists it in
 * SharedPreferences. The singleton constructor starts a background thread that seeds the table,
 * from the bundled stocks.json asset on first run and from saved preferences afterwards, and then
 * asks the server for the full list. Every source (asset, full server list, incremental change and
 * search responses) ends by replacing mStockMap and calling wrapData. wrapData rebuilds the list
 * of stockid/stockname/stockpinyin maps that callers read through getWrappedStockInfo. Both
 * readers return copies, so callers never hold the live collections.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.stock_info;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTChangeDataStock;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.SearchStockData;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.sourceforge.pinyin4j.PinyinHelper;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Also acts as a network response listener: onResponse applies "StockChange" and "StockSearch"
 * replies to the saved lists.
 */
public class MTSavedStockUtil implements OnResponseListener {

    private Context mContext;

    /**
     * Returns a new HashMap copied from mStockMap, or an empty map while the table has not been
     * built yet, so callers can modify the result freely.
     */
    public Map<String, String> getStockInfoMap() {
        Map<String, String> stockInfo_map = new HashMap<String, String>();
        Map<String, String> stockMap = mStockMap;
        if (stockMap != null) {
            stockInfo_map.putAll(stockMap);
        }
        return stockInfo_map;
    }

    /**
     * Stock code (for example "600000.SH") to "name,spell"; replaced as a whole by each load path
     * rather than edited in place.
     */
    private Map<String, String> mStockMap;
    /**
     * Rebuilt by wrapData under the instance lock and read only through the synchronized
     * getWrappedStockInfo.
     */
    private List<Map<String, Object>> mLocalStockWrappedData;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSearchSharedPreferences;
    private SharedPreferences mTimeCachePreferences;
    private SharedPreferences mAlarmPreferences;
    private SharedPreferences.Editor mAlarmEdit;
    private SharedPreferences mSearchHistoryPreferences;

    private SimpleDateFormat mDateFormat;
    public static final String UPDATE_TIME = "update_time";

    private final static String UPDATE_STOCK_LIST_TASK_ID = "UPDATE_STOCK_LIST";

    @SuppressLint("SimpleDateFormat")
    private MTSavedStockUtil(Context context) {
        mContext = context;
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        mSharedPreferences = mContext.getSharedPreferences("file_stock_list",
                Context.MODE_PRIVATE);
        mSearchSharedPreferences = mContext.getSharedPreferences("search_stock_list",
                Context.MODE_PRIVATE);

        mSearchHistoryPreferences = mContext.getSharedPreferences("search_history_list", Context.MODE_PRIVATE);
        mSearchHistoryPreferences.edit().apply();

        mTimeCachePreferences = mContext.getSharedPreferences("file_stock_list_updatetime",
                Context.MODE_PRIVATE);

        mAlarmPreferences = mContext.getSharedPreferences("alarm_list", Context.MODE_PRIVATE);
        mAlarmEdit = mAlarmPreferences.edit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                createStockMap();
                wrapData(mStockMap);
            }
        }).start();
    }

    public static MTSavedStockUtil instance;

    private static void makeInstance(Context context) {
        instance = new MTSavedStockUtil(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized MTSavedStockUtil getInstance(Context context) {
        if (instance == null) {
            makeInstance(context);
        }
        return instance;
    }

    /**
     * The date is the current time shifted by MTActivity.getDiffTimeZoneRawOffset("GMT+8") and
     * formatted as yyyy-MM-dd in GMT+08.
     */
    private void createStockMap() {
        long tc = System.currentTimeMillis();
        long lc = MTActivity.getDiffTimeZoneRawOffset("GMT+8");
        tc -= lc;

        String time = mTimeCachePreferences.getString(UPDATE_TIME, null);
        mDateFormat.format(new Date(0));
        String date = mDateFormat.format(new Date(tc));

        mSearchSharedPreferences.edit().remove(UPDATE_TIME).apply();


        // A missing update time in the time-cache preferences means no earlier load, so the asset
        // file is parsed and written into the search preferences. Otherwise the previously saved
        // entries are read. Either way a full remote refresh follows.
        if (time == null) {
            // first run: seed the list from the bundled asset, then refresh from the server
            mStockMap = readFromFile(mSearchSharedPreferences);
            loadAllRemoteStocks();
        } else {
            mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
            loadAllRemoteStocks();
        }

        SavePreferenceUtil.save(mContext, UPDATE_TIME, date);
    }

    /**
     * Runs the request and its result handling on the io scheduler; errors are ignored, so on
     * failure the current table stays as it is.
     */
    public void loadAllRemoteStocks(){
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_Real_Url2, UserApi.class).getLocalRemoteStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {  }

                    @Override
                    public void onNext(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String content = jsonObject.getJSONArray("stock_info").toJSONString();
                        ArrayList<stock_info> stockInfo = (ArrayList<stock_info>) FastJSONParser.getBeanList(content, stock_info.class);

                        // An empty or unparsable list leaves the saved stocks untouched instead of
                        // clearing them.
                        if (stockInfo == null || stockInfo.size() == 0) {
                            return;
                        }

                        saveRemoteStocks(stockInfo);

                        // Custom stocks are synced only once per flag reset, and only after a
                        // non-empty stock list has been saved, so their names can be resolved.
                        if(MTConst.isFirstRefreshCustomStocks){
                            //保证股票列表加载成功后才去加载自选股
                            MTConst.isFirstRefreshCustomStocks = false;
                            MTSavedCustomStockUtil.getInstance(MTMoneyTreeApplication.getApplication()).syncListFromNetwork();
                        }
                    }
                });
    }

    /**
     * Fully replaces the search preferences with the server list; the date stays empty if
     * formatting throws.
     */
    private void saveRemoteStocks(ArrayList<stock_info> stockInfo){
        SharedPreferences.Editor edit = mSearchSharedPreferences.edit();
        long time = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
        String date = "";
        try {
            date = mDateFormat.format(new Date(time));
        }catch (Exception e){}

        edit.clear();
        for (stock_info info : stockInfo) {
            String scode = info.getScode();
            String scodename = info.getScodename();
            String spell = info.getLa();
            // Market type 1 appends ".SH" and 2 appends ".SZ"; other types keep the bare code. For
            // example, scode "600000" with type 1 is stored under "600000.SH" with the value
            // "name,la".
            switch (info.getMarkettype()) {
                case 1:
                    scode += ".SH";
                    break;
                case 2:
                    scode += ".SZ";
                    break;
                default:
                    break;
            }
            String value = scodename + "," + spell;
            edit.putString(scode, value);
        }
        edit.putString(UPDATE_TIME, date);
        edit.apply();
        // Reads back from preferences rather than building the map directly; the read drops the
        // UPDATE_TIME entry.
        mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
        wrapData(mStockMap);
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onResponse(Object object, String tag, boolean success) {
        try {
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String response = (String) object;
            // Incremental update into the "file_stock_list" preferences: status 1 adds or
            // overwrites a code, and any other status removes it. The table is then reloaded from
            // that file, not from the search file.
            if (tag.contains("StockChange")) {
                MTBaseModel baseModel = FastJSONParser.getBean(response, MTBaseModel.class);
                if (baseModel != null && "200".equals(baseModel.getCode())) {
                    MTDataModel dataModel = baseModel.getResult();
                    if (dataModel == null) {
                        return;
                    }

                    SharedPreferences.Editor edit = mSharedPreferences.edit();
                    long time = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
                    String date = mDateFormat.format(new Date(time));
                    for (MTChangeDataStock stock : dataModel.getChangeData()) {
                        String code = stock.getCode();
                        int status = Integer.valueOf(stock.getStatus());
                        String name = stock.getName();
                        String spell = stock.getPinyin();
                        if (status == 1) {
                            edit.putString(code, name + "," + spell);
                        } else {
                            edit.remove(code);
                        }
                    }
                    edit.putString(UPDATE_TIME, date);
                    edit.apply();
                    mStockMap = readFromSharedPreferences(mSharedPreferences);
                    wrapData(mStockMap);
                }
            } else if (tag.contains("StockSearch")) {
                MTBaseModel baseModel = FastJSONParser.getBean(response, MTBaseModel.class);
                if (baseModel != null && "200".equals(baseModel.getCode())) {
                    MTDataModel dataModel = baseModel.getResult();
                    if (dataModel == null) {
                        return;
                    }

                    SharedPreferences.Editor edit = mSearchSharedPreferences.edit();
                    long time = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
                    String date = "";
                    try {
                        date = mDateFormat.format(new Date(time));
                    }catch (Exception e){}

                    List<SearchStockData> stockList = dataModel.getSearchAllStocks();
                    if(stockList.size() > 0) {
                        edit.clear();
                        for (SearchStockData stock : stockList) {
                            edit.putString(stock.getC(), stock.getN() + "," + stock.getP());
                        }

                        edit.putString(UPDATE_TIME, date);
                    }
                    edit.apply();
                    mStockMap = readFromSharedPreferences(mSearchSharedPreferences);

                    wrapData(mStockMap);
                }
            }
        } catch (MTException e) {

        }
    }

    /**
     * Always assigns a fresh list first, so a null map leaves an empty list rather than stale
     * data.
     */
    private synchronized void wrapData(Map<String, String> stockMap) {
        mLocalStockWrappedData = new ArrayList<Map<String, Object>>();
        if (stockMap == null) {
            return;
        }
        Iterator<String> iterator = stockMap.keySet().iterator();
        for (; iterator.hasNext(); ) {
            Map<String, Object> map = new HashMap<String, Object>();
            String code = iterator.next();
            String name = stockMap.get(code);
            // Values are "name,spell". When no comma is present, the pinyin initials are computed
            // from the whole value. For example, "浦发银行,pfyh" gives the name "浦发银行" and the pinyin
            // "pfyh".
            String[] info = name.split(",");

            map.put("stockid", code);
            map.put("stockname", info[0]);
            String pinyin = info.length > 1 ? info[1] : convertToPinyin(name);
            map.put("stockpinyin", pinyin);
            mLocalStockWrappedData.add(map);
        }
    }

    /**
     * Shallow copy: the list is new but the per-stock maps are shared with mLocalStockWrappedData.
     */
    public synchronized List<Map<String, Object>> getWrappedStockInfo() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (mLocalStockWrappedData != null) {
            result.addAll(mLocalStockWrappedData);
        }
        return result;
    }

    /**
     * Replaces the table directly, without writing to preferences, and rebuilds the wrapped list.
     */
    public void setmStockMap(Map<String, String> mStockMap) {
        this.mStockMap = mStockMap;
        wrapData(this.mStockMap);
    }

    private void addWrapData(Map<String, String> stockMap) {
        if (stockMap != null && mLocalStockWrappedData != null) {
            return;
        }
    }

    /**
     * Builds initials character by character and stops at the first comma (char 44). Characters
     * with no Hanyu pinyin reading, such as Latin letters or digits, contribute "!!".
     */
    private String convertToPinyin(String name) {
        char[] array = name.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : array) {
            if (c == 44) {
                break;
            }
            String[] res = PinyinHelper.toHanyuPinyinStringArray(c);
            if (res != null && res.length != 0) {
                sb.append(excludeMultiPinyin(res));
            } else {
                sb.append("!!");
            }
        }
        return sb.toString();

    }

    /**
     * pinyin4j readings end in a tone digit, which is stripped. Each reading adds its first letter
     * unless its toneless form already occurs as a substring of the readings kept so far. For
     * example, ["xing2","hang2","xing4"] gives "xh".
     */
    private String excludeMultiPinyin(String[] pinyin) {
        StringBuilder sbExistPinyin = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pinyin.length; i++) {
            String str = sbExistPinyin.toString();
            String st = pinyin[i].substring(0, pinyin[i].length() - 1);
            if (!str.contains(st)) {
                sb.append(st.substring(0, 1));
                sbExistPinyin.append(st);
            }
        }
        return sb.toString();
    }

    /**
     * Copies every entry and removes UPDATE_TIME, so the timestamp never appears as a stock code;
     * all values are assumed to be strings.
     */
    private Map<String, String> readFromSharedPreferences(SharedPreferences sharedPreferences) {
        Map<String, String> all = new HashMap<String, String>(
                (Map<String, String>) sharedPreferences.getAll());
        all.remove(UPDATE_TIME);
        return all;
    }

    @SuppressLint("CommitPrefEdits")
    private Map<String, String> readFromFile(SharedPreferences sharedPreferences) {
        String json = null;
        AssetManager assets = mContext.getAssets();
        try {
            InputStream is = assets.open("stocks.json");
            json = convertStreamToString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveToSharedPreference(json, sharedPreferences.edit());
    }

    /**
     * Decodes as UTF-8 and concatenates lines without separators, which is harmless for JSON; the
     * stream is closed here as well.
     */
    public static String convertStreamToString(InputStream is) throws UnsupportedEncodingException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new BufferedInputStream(is), "utf-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Expects a JSON array of [code, name, spell] arrays. For example, ["600000","浦发银行","pfyh"]
     * becomes key "600000" with value "浦发银行,pfyh". It uses commit, so the write is finished before
     * the map is returned.
     */
    private Map<String, String> saveToSharedPreference(String json, SharedPreferences.Editor edit) {
        Map<String, String> temp = new HashMap<String, String>();
        List<List<String>> stockList = JSON.parseObject(json, new TypeReference<List<List<String>>>() {
        });

        for (int i = 0; i < stockList.size(); i++) {
            List<String> stockArray = stockList.get(i);
            String stockCode = stockArray.get(0);
            String stockName = stockArray.get(1) + "," + stockArray.get(2);
            edit.putString(stockCode, stockName);
            temp.put(stockCode, stockName);
        }
        edit.commit();
        return temp;
    }

    /**
     * The id comes from makeCombinedId (0 gives ".SH", 1 gives ".SZ"). Any exception, including a
     * code missing from the table or a table not yet built, results in null.
     */
    public static String getStockNameByStockIdAndMarketId(Context context, String stockId,
                                                          Integer marketId) {
        String stockName = null;
        try {
            String id = MTStockUtil.makeCombinedId(stockId, marketId);
            String[] stockNames = getInstance(context).mStockMap.get(id).split(",");
            if (stockNames != null && stockNames.length < 1) {
                return null;
            }
            stockName = stockNames[0];
        }catch (Exception e){ };
        return stockName;
    }

}
