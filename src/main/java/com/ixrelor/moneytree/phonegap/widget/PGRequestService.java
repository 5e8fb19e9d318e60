/*
 * Runs HTTP requests for the web page through the Cordova "request" action and chains follow-up
 * requests built from each response. execute turns the page's JSON into a first request plus a
 * queue of saved follow-ups (mSaveList), and reqDatas picks one of three network calls. Each call
 * stores its path in sendAction. Its response comes back on the main thread to resolveAllCallBack.
 * That method either pops the next saved request and fills its stockid from the codes in the
 * response, or merges kept list data into the last response and answers mCallback. Flags from the
 * page's datatypes and from the resolve steps pick these branches.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.phonegap.widget.bean.ZuheComBean;
import com.ixrelor.moneytree.phonegap.widget.bean.ZuheRetBean;
import com.ixrelor.moneytree.phonegap.widget.bean.diagnoserealtime;
import com.ixrelor.moneytree.phonegap.widget.bean.dragontiger;
import com.ixrelor.moneytree.phonegap.widget.bean.marketstocks;
import com.ixrelor.moneytree.phonegap.widget.bean.poolstock;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求服务
 */
public class PGRequestService extends CordovaPlugin implements OnResponseListener {
    private final String TAG = "PGRequestService";
    /**
     * Activity of the current request, set in execute. onResponse shows toasts on it and casts it
     * to MTActivity.
     */
    private Activity context;
    /**
     * Callback of the page call this instance serves; a chain ends with a success or error on it.
     * execute also compares it with the incoming callback to tell whether this instance owns the
     * call.
     */
    private CallbackContext mCallback;
    private MTUserInfoManager info = null;
    /**
     * Top-level needToken from the page; analysisJsonArray copies it into every saved follow-up.
     */
    private boolean needToken = false;
    /**
     * Set whenever the data has a nextreq key, even if its array is empty.
     */
    private boolean hasNextReq = false;//是否有后续需要请求 便利一次之后进行下一次
    /**
     * Set when datatypes is diagnoserealtime; a tes response is then read as a diagnoserealtime
     * list.
     */
    private boolean isSpecialReq = false;
    /**
     * Set when datatypes is marketstocks; a tes response is then read as a marketstocks list.
     */
    private boolean isLongHu = false;
    public static final String ZU_HE_ACTION = "ifs/get_pool_stock";
    /**
     * Path of the request last sent; resolveAllCallBack matches it to tell which kind of response
     * arrived.
     */
    private String sendAction = "";
    /**
     * Pools kept by resolveZuhe and dragontiger entries kept by resolveLonghuBang, merged into the
     * final tes response.
     */
    private List<poolstock> mListPools;
    private List<dragontiger> mListDragontiger;
    /**
     * Saved follow-ups in page order, each a map with baseUrl, pathUrl, _httpParams and needToken;
     * resolveAllCallBack takes them from the front.
     */
    ArrayList<Map<String, Object>> mSaveList = new ArrayList<>();
    /**
     * Set by resolveZuhe and cleared when the final response is merged.
     */
    public boolean isZuHe = false;//是否是组合信息
    /**
     * Set by resolveLonghuBang and cleared when the final response is merged.
     */
    private boolean isLongHuBang = false;//是否是长虎榜信息

    /**
     * Resets per-request state before execute parses a new request. mListPools and
     * mListDragontiger are left alone. They are only read while isZuHe or isLongHuBang is set, and
     * each flag is set in the same step as its list.
     */
    public void initConfigs() {
        needToken = false;
        hasNextReq = false;
        isSpecialReq = false;
        isLongHu = false;
        isZuHe = false;
        isLongHuBang = false;
        mSaveList.clear();
        sendAction = "";
    }

    /**
     * Handles only the "request" action. args holds the method at index 1, the request JSON text
     * at index 2 and the needToken flag at index 3. Returns true once the request is started or
     * deferred, even when nothing is sent; the page hears back only through mCallback.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        MTLog.e(TAG, "PGRequestService come in");
        if (action.equals("request")) {
            // The registered plugin instance never sets mCallback, so it always hands the call to
            // a new instance. That instance passes this check because its mCallback is assigned
            // before the nested execute.
            if (callbackContext != mCallback) {
                // Each request runs on an instance of its own, so that a request the page sends before
                // an earlier one is answered does not take over its callback, flags and saved requests.
                PGRequestService request = new PGRequestService();
                request.initialize(cordova, webView);
                request.mCallback = callbackContext;
                return request.execute(action, args, callbackContext);
            }
            initConfigs();
            context = cordova.getActivity();
            String baseUrl = "";
            String pathUrl = "";
            args.getString(0);
            String method = args.getString(1);
            String data = args.getString(2);
            // Read before the data is parsed so that saved follow-ups take the same flag.
            needToken = args.getBoolean(3);

            MTLog.d(TAG, "baseUrl=" + baseUrl);
            MTLog.d(TAG, "pathUrl=" + pathUrl);
            MTLog.d(TAG, "data=" + data);
            MTLog.d(TAG, "needToken=" + needToken);

            boolean isMtActivity = (context instanceof MTPhoneGapWebActivity);

            this.mCallback = callbackContext;

            // With needToken, the request goes out only if a stored auth token exists; otherwise
            // the login screen opens instead.
            if (needToken) {
                info = MTUserInfoManager.getInstance(context);

                if (!TextUtils.isEmpty(info.getAuthToken())) {
                    // Null or empty data sends nothing and leaves the callback unanswered.
                    if (data != null && !"".equals(data)) {
                        JSONObject dataJson = new JSONObject(data);
                        Map<String, Object> httpParams = new HashMap<String, Object>();

                        Iterator<String> keys = dataJson.keys();
                        String key = "";
                        String value = "";
                        // baseurl and pathurl choose the endpoint, params becomes a nested map,
                        // nextreq fills the follow-up queue, and any other key is sent as a string
                        // parameter. For example, a POST with {"datatypes":"marketstocks","a":"1"}
                        // has no URLs. It therefore goes to the tes endpoint with a=1 and
                        // datatypes=marketstocks, and it sets isLongHu.
                        while (keys.hasNext()) {
                            key = keys.next();
                            value = dataJson.getString(key);
                            if (key.equals("baseurl")) {
                                baseUrl = value;
                                continue;
                            }

                            if (key.equals("pathurl")) {
                                pathUrl = value;
                                continue;
                            }

                            if (key.equals("params")) {
                                httpParams.put("params", FastJSONParser.getObjectMap(value));
                                continue;
                            }

                            if (key.equals("nextreq")) {
                                hasNextReq = true;
                                analysisJsonArray(value);
                                continue;
                            }

                            // No continue here: after its flag is set, datatypes is also sent as a
                            // parameter.
                            if (key.equals("datatypes")) {
                                if (value.equals("diagnoserealtime")) {
                                    isSpecialReq = true;
                                } else if (value.equals("marketstocks"))
                                    isLongHu = true;
                            }

                            httpParams.put(key, value);
                        }
                        // Only the exact text "post" selects POST handling; "POST" or "get" both
                        // take the GET call to the dragontiger path.
                        reqDatas(baseUrl, pathUrl, httpParams, needToken, (method.equals("post") ? true : false));
                    }
                } else {
                    // Login opens with request code 256, and the page's request is neither sent
                    // nor answered here.
                    Intent intent = new Intent(context, MTLoginActivity.class);
                    context.startActivityForResult(intent, 256);
                }
            } else {
                // Same key handling as the token branch, without the auth token check.
                if (data != null && !"".equals(data)) {
                    JSONObject dataJson = new JSONObject(data);

                    Map<String, Object> httpParams = new HashMap<String, Object>();

                    Iterator<String> keys = dataJson.keys();
                    String key = "";
                    String value = "";
                    while (keys.hasNext()) {
                        key = keys.next();
                        value = dataJson.getString(key);
                        if (key.equals("baseurl")) {
                            baseUrl = value;
                            continue;
                        }

                        if (key.equals("pathurl")) {
                            pathUrl = value;
                            continue;
                        }

                        if (key.equals("params")) {
                            httpParams.put("params", FastJSONParser.getObjectMap(value));
                            continue;
                        }

                        if (key.equals("nextreq")) {
                            hasNextReq = true;
                            analysisJsonArray(value);
                            continue;
                        }

                        if (key.equals("datatypes")) {
                            if (value.equals("diagnoserealtime"))
                                isSpecialReq = true;
                            else if (value.equals("marketstocks"))
                                isLongHu = true;
                        }

                        httpParams.put(key, value);
                    }
                    reqDatas(baseUrl, pathUrl, httpParams, needToken, (method.equals("post") ? true : false));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 解析后续每一个请求服务动作
     * @param json
     * @throws JSONException
     */
    public void analysisJsonArray(String json) throws JSONException {
        if (json == null || (json != null && TextUtils.isEmpty(json)))
            return;
        JSONArray jsonArray = new JSONArray(json);
        for (int m = 0; m < jsonArray.length(); m++) {
            // URLs start empty for each element, so an element without them is later posted to the
            // tes endpoint.
            String baseUrl = "";
            String pathUrl = "";
            JSONObject dataJson = jsonArray.getJSONObject(m);
            Map<String, Object> httpParams = new HashMap<String, Object>();

            Iterator<String> keys = dataJson.keys();
            String key = "";
            String value = "";
            while (keys.hasNext()) {
                key = keys.next();
                value = dataJson.getString(key);
                if (key.equals("baseurl")) {
                    baseUrl = value;
                    continue;
                }

                if (key.equals("pathurl")) {
                    pathUrl = value;
                    continue;
                }

                if (key.equals("isstockinfo")) {
                    if (value.equals("1")) {

                    }
                    continue;//不add
                }

                if (key.equals("params")) {
                    httpParams.put("params", FastJSONParser.getObjectMap(value));
                    continue;
                }
                httpParams.put(key, value);
            }
            saveReqDatas(baseUrl, pathUrl, httpParams, needToken);
        }
    }

    /**
     * Stores one follow-up as a map. The resolve steps read back the keys baseUrl, pathUrl,
     * _httpParams and needToken, so renaming one here breaks them. The params map is stored by
     * reference and later receives a stockid entry.
     */
    public void saveReqDatas(String baseUrl, String pathUrl, Map<String, Object> httpParams, boolean needToken) {
        Map<String, Object> one = new HashMap<>();
        one.put("baseUrl", baseUrl);
        one.put("pathUrl", pathUrl);
        one.put("_httpParams", httpParams);
        one.put("needToken", needToken);
        mSaveList.add(one);
    }

    /**
     * A POST with both URLs non-empty goes to baseUrl with pathUrl as its path. A POST missing
     * either URL goes to the tes endpoint, and a non-POST goes to the dragontiger path. The
     * resolve steps always call this with isPost true.
     */
    public void reqDatas(String baseUrl, String pathUrl, Map<String, Object> httpParams, boolean needToken,
                         boolean isPost) {
        if (isPost) {
            if (baseUrl == null || (baseUrl != null && TextUtils.isEmpty(baseUrl))
                    || pathUrl == null || (pathUrl != null && TextUtils.isEmpty(pathUrl)))
                reqTesDatas(httpParams, needToken);
            else
                reqUserInfoDatas(baseUrl, pathUrl, httpParams, needToken);
        } else
            reqGetTesDatas(httpParams, needToken);
    }

    /**
     * Posts httpParams to baseUrl at the path sendAction, adding the auth token when needToken is
     * set. The parameter shadows the field, so it is copied into the field below for
     * resolveAllCallBack to match.
     */
    public void reqUserInfoDatas(String baseUrl, final String sendAction, Map<String, Object> httpParams,
                                 boolean needToken) {
        Observable<String> stringObservable = null;
        if (needToken)
            stringObservable = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                    .getSpeUrlService(baseUrl, PhoneGapApi.class).getUserInfoDats(
                            HRetrofitNetHelper.createReqJsonBody(httpParams),
                            sendAction, MTUserInfoManager.getInstance().getAuthToken());
        else
            stringObservable = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                    .getSpeUrlService(baseUrl, PhoneGapApi.class)
                    .getUserInfoDats(HRetrofitNetHelper.createReqJsonBody(httpParams), sendAction);

        this.sendAction = sendAction;
        // Network work runs on the io scheduler and results return on the main thread, where the
        // callback is answered and any follow-up starts.
        stringObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("dodo", "error = " + e.getMessage());
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        mCallback.error(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(String ret) {
                        try {
                            // A JSONException while resolving is only printed, and the page gets
                            // no answer for this chain.
                            resolveAllCallBack(ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts to the fixed tes endpoint as a multipart form from createReqJsonBody below, adding the
     * auth token when needToken is set.
     */
    public void reqTesDatas(Map<String, Object> httpParams, final boolean needToken) {
        Observable<String> stringObservable = null;
        if (needToken)
            stringObservable = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                    .getSpeUrlService(MTConst.BaseApi.USE_TES_API, PhoneGapApi.class)
                    .getTesDats(createReqJsonBody(httpParams), MTUserInfoManager.getInstance().getAuthToken());
        else
            stringObservable = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                    .getSpeUrlService(MTConst.BaseApi.USE_TES_API, PhoneGapApi.class)
                    .getTesDats(createReqJsonBody(httpParams));

        // The tes branches in resolveAllCallBack test for this path.
        this.sendAction = "tbdp/stock/product/tes";

        stringObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("dodo", "error = " + e.getMessage());
                        mCallback.error(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(String ret) {
                        try {
                            resolveAllCallBack(ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends a GET for the fixed dragontiger path on the tes endpoint; no form body is built.
     */
    public void reqGetTesDatas(Map<String, Object> httpParams, final boolean needToken) {
        Observable<String> stringObservable = null;
        stringObservable = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.USE_TES_API, PhoneGapApi.class)
                .reqGetTesDatas("tbdp/stock/product/dragontiger");

        // With follow-ups queued, this path routes the response to resolveLonghuBang.
        this.sendAction = "tbdp/stock/product/dragontiger";
        stringObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("dodo", "error = " + e.getMessage());
                        mCallback.error(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(String ret) {
                        try {
                            resolveAllCallBack(ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a multipart form with one text part per entry, using each value's toString, so a
     * nested params map is sent as its toString text. Every value must be non-null.
     */
    public static RequestBody createReqJsonBody(Map<String, Object> httpParams) {
        Iterator<Map.Entry<String, Object>> entries = httpParams.entrySet().iterator();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        while (entries.hasNext()) {
            Map.Entry<String, Object> value = entries.next();
            builder.addFormDataPart(value.getKey(), value.getValue().toString());
        }
        return builder.build();
    }

    /**
     * While follow-ups remain, the first saved one is removed, and sendAction picks the step that
     * builds it from this response. The pool path is checked first, then tes with isSpecialReq,
     * then tes with isLongHu, then dragontiger; any other path answers the page at once. With none
     * left, kept data is merged in if isZuHe or isLongHuBang is set, and the result goes to the
     * page.
     */
    public void resolveAllCallBack(String ret) throws JSONException {
        if (hasNextReq && mSaveList.size() > 0) {
            Map<String, Object> one = mSaveList.get(0);
            mSaveList.remove(one);
            // contains rather than equals, so any path holding the pool path matches.
            if (sendAction.contains(ZU_HE_ACTION)) {
                resolveZuhe(ret, one);
            } else if (sendAction.equals("tbdp/stock/product/tes") && isSpecialReq) {
                resolveDiagnoseGroup(ret, one);
            } else if (sendAction.equals("tbdp/stock/product/tes") && isLongHu) {
                resolveLonghu(ret, one);
            } else if (sendAction.equals("tbdp/stock/product/dragontiger")) {
                resolveLonghuBang(ret, one);
            } else {
                mCallback.success(ret);
            }
        } else {
            // Example: the page asks for ifs/get_pool_stock with one follow-up that has no URLs.
            // resolveZuhe posts that follow-up to tes, and sendAction becomes
            // tbdp/stock/product/tes. With the queue now empty, this branch attaches each pool to
            // its tes model.
            if (sendAction.equals("tbdp/stock/product/tes") && isZuHe) {
                isZuHe = false;
                ZuheRetBean itemRetBean = FastJSONParser.getBean(ret, ZuheRetBean.class);
                if (mListPools != null) {
                    for (poolstock pool : mListPools) {
                        // The key matches the codes resolveZuhe sent: stock 600000 on market 1
                        // looks up "600000.1".
                        String key = pool.getStockId() + "." + pool.getMarketId();
                        MTDataModel model = itemRetBean.getTes().get(key);
                        model.setPoolist(pool);
                    }
                }
                ret = com.alibaba.fastjson.JSON.toJSONString(itemRetBean);
                mCallback.success(ret);
            } else if (sendAction.equals("tbdp/stock/product/tes") && isLongHuBang) {
                isLongHuBang = false;
                ZuheRetBean itemRetBean = FastJSONParser.getBean(ret, ZuheRetBean.class);
                if (mListDragontiger != null) {
                    for (dragontiger d : mListDragontiger) {
                        // Each model receives a one-element list holding its own entry.
                        List<dragontiger> li = new ArrayList<>();
                        li.add(d);
                        String key = d.getScode() + "." + d.getMarkettype();
                        MTDataModel model = itemRetBean.getTes().get(key);
                        model.setDragontigerList(li);
                    }
                }
                ret = com.alibaba.fastjson.JSON.toJSONString(itemRetBean);
                mCallback.success(ret);
            } else
                mCallback.success(ret);
        }
    }

    /**
     * Reads tes.marketstocks, joins each entry as scode.markettype with commas, and posts the
     * saved follow-up with that text as stockid. Entries 600000/1 and 000001/2 give
     * "600000.1,000001.2"; an empty list gives an empty stockid.
     */
    public void resolveLonghu(String ret, Map<String, Object> mResolveMap) throws JSONException {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(ret);
        com.alibaba.fastjson.JSONObject tesArray = jsonObject.getJSONObject("tes");
        com.alibaba.fastjson.JSONArray productList = tesArray.getJSONArray("marketstocks");
        List<marketstocks> mListLongHu = FastJSONParser.getBeanList(productList.toString(), marketstocks.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListLongHu.size(); i++) {
            marketstocks marketstocks = mListLongHu.get(i);
            String s = marketstocks.getScode() + "." + marketstocks.getMarkettype();
            if (mListLongHu.size() - 1 == i)
                sb.append(s);
            else
                sb.append(s + ",");
        }

        Map<String, Object> _httpParams = (Map<String, Object>) mResolveMap.get("_httpParams");
        // The saved map is changed in place, and this stockid replaces any stockid the page gave.
        _httpParams.put("stockid", sb.toString());

        String nextBaseUrl = (String) mResolveMap.get("baseUrl");
        Log.d("dodoT", "baseUrl = " + nextBaseUrl);
        String nextPathUrl = (String) mResolveMap.get("pathUrl");
        Log.d("dodoT", "pathUrl = " + nextPathUrl);
        boolean needToken = (Boolean) mResolveMap.get("needToken");
        Log.d("dodoT", "needToken = " + needToken);

        // Always POST, so a follow-up without URLs goes to the tes endpoint.
        reqDatas(nextBaseUrl, nextPathUrl, _httpParams, needToken, true);
    }

    /**
     * Like resolveLonghu, but it reads a top-level dragontiger array, not one under tes. It keeps
     * the list and sets isLongHuBang so the final tes response can be merged with it.
     */
    public void resolveLonghuBang(String ret, Map<String, Object> mResolveMap) throws JSONException {
        isLongHuBang = true;
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(ret);
        com.alibaba.fastjson.JSONArray productList = jsonObject.getJSONArray("dragontiger");
        List<dragontiger> mListLongHu = FastJSONParser.getBeanList(productList.toString(), dragontiger.class);
        mListDragontiger = mListLongHu;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListLongHu.size(); i++) {
            dragontiger dragontiger = mListLongHu.get(i);
            String s = dragontiger.getScode() + "." + dragontiger.getMarkettype();
            if (mListLongHu.size() - 1 == i)
                sb.append(s);
            else
                sb.append(s + ",");
        }

        Map<String, Object> _httpParams = (Map<String, Object>) mResolveMap.get("_httpParams");
        _httpParams.put("stockid", sb.toString());

        String nextBaseUrl = (String) mResolveMap.get("baseUrl");
        String nextPathUrl = (String) mResolveMap.get("pathUrl");
        boolean needToken = (Boolean) mResolveMap.get("needToken");

        reqDatas(nextBaseUrl, nextPathUrl, _httpParams, needToken, true);
    }

    /**
     * Parses a top-level result array as ZuheComBean items, then posts the saved follow-up with a
     * stockid entry.
     */
    public void resolveOrgGroup(String ret, Map<String, Object> mResolveMap) throws JSONException {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(ret);
        com.alibaba.fastjson.JSONArray productList = jsonObject.getJSONArray("result");
        List<ZuheComBean> mListZuhe = FastJSONParser.getBeanList(productList.toString(), ZuheComBean.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListZuhe.size(); i++) {
            ZuheComBean zuheComBean = mListZuhe.get(i);
            sb.append("");
        }

        Map<String, Object> _httpParams = (Map<String, Object>) mResolveMap.get("_httpParams");
        _httpParams.put("stockid", sb.toString());

        String nextBaseUrl = (String) mResolveMap.get("baseUrl");
        Log.d("dodoT", "baseUrl = " + nextBaseUrl);
        String nextPathUrl = (String) mResolveMap.get("pathUrl");
        Log.d("dodoT", "pathUrl = " + nextPathUrl);
        boolean needToken = (Boolean) mResolveMap.get("needToken");
        Log.d("dodoT", "needToken = " + needToken);

        reqDatas(nextBaseUrl, nextPathUrl, _httpParams, needToken, true);
    }

    /**
     * Same as resolveLonghu, but it reads tes.diagnoserealtime; it is reached when the page's
     * datatypes was diagnoserealtime.
     */
    public void resolveDiagnoseGroup(String ret, Map<String, Object> mResolveMap) throws JSONException {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(ret);
        com.alibaba.fastjson.JSONObject tesArray = jsonObject.getJSONObject("tes");
        com.alibaba.fastjson.JSONArray productList = tesArray.getJSONArray("diagnoserealtime");
        List<diagnoserealtime> mListSpecial = FastJSONParser.getBeanList(productList.toString(),
                diagnoserealtime.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListSpecial.size(); i++) {
            diagnoserealtime diagnoseRealtime = mListSpecial.get(i);
            String s = diagnoseRealtime.getScode() + "." + diagnoseRealtime.getMarkettype();
            if (mListSpecial.size() - 1 == i)
                sb.append(s);
            else
                sb.append(s + ",");
        }

        Map<String, Object> _httpParams = (Map<String, Object>) mResolveMap.get("_httpParams");
        _httpParams.put("stockid", sb.toString());

        String nextBaseUrl = (String) mResolveMap.get("baseUrl");
        Log.d("dodoT", "baseUrl = " + nextBaseUrl);
        String nextPathUrl = (String) mResolveMap.get("pathUrl");
        Log.d("dodoT", "pathUrl = " + nextPathUrl);
        boolean needToken = (Boolean) mResolveMap.get("needToken");
        Log.d("dodoT", "needToken = " + needToken);

        reqDatas(nextBaseUrl, nextPathUrl, _httpParams, needToken, true);
    }

    /**
     * Builds stockid from tes.marketstocks the same way as resolveLonghu and posts the saved
     * follow-up.
     */
    public void resolvePrivateGroup(String ret, Map<String, Object> mResolveMap) throws JSONException {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(ret);
        com.alibaba.fastjson.JSONObject tesArray = jsonObject.getJSONObject("tes");
        com.alibaba.fastjson.JSONArray productList = tesArray.getJSONArray("marketstocks");
        List<marketstocks> mListLongHu = FastJSONParser.getBeanList(productList.toString(), marketstocks.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListLongHu.size(); i++) {
            marketstocks marketstocks = mListLongHu.get(i);
            String s = marketstocks.getScode() + "." + marketstocks.getMarkettype();
            if (mListLongHu.size() - 1 == i)
                sb.append(s);
            else
                sb.append(s + ",");
        }

        Map<String, Object> _httpParams = (Map<String, Object>) mResolveMap.get("_httpParams");
        _httpParams.put("stockid", sb.toString());

        String nextBaseUrl = (String) mResolveMap.get("baseUrl");
        Log.d("dodoT", "baseUrl = " + nextBaseUrl);
        String nextPathUrl = (String) mResolveMap.get("pathUrl");
        Log.d("dodoT", "pathUrl = " + nextPathUrl);
        boolean needToken = (Boolean) mResolveMap.get("needToken");
        Log.d("dodoT", "needToken = " + needToken);

        reqDatas(nextBaseUrl, nextPathUrl, _httpParams, needToken, true);
    }

    /**
     * Parses the whole response as ZuheComBean and joins its pools as stockId.marketId, so pool
     * 600000 on market 1 adds "600000.1". The pools are kept in mListPools and isZuHe is set. When
     * the follow-up's tes response arrives with no more follow-ups, each pool is then attached to
     * its model.
     */
    public void resolveZuhe(String ret, Map<String, Object> mResolveMap) throws JSONException {
        isZuHe = true;
        ZuheComBean bean = FastJSONParser.getBean(ret, ZuheComBean.class);
        List<poolstock> mListZuhe = bean.getResult();
        mListPools = mListZuhe;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListZuhe.size(); i++) {
            poolstock poolstock = mListZuhe.get(i);
            String s = poolstock.getStockId() + "." + poolstock.getMarketId();
            if (mListZuhe.size() - 1 == i)
                sb.append(s);
            else
                sb.append(s + ",");
        }

        Map<String, Object> _httpParams = (Map<String, Object>) mResolveMap.get("_httpParams");
        _httpParams.put("stockid", sb.toString());

        String nextBaseUrl = (String) mResolveMap.get("baseUrl");
        Log.d("dodoT", "baseUrl = " + nextBaseUrl);
        String nextPathUrl = (String) mResolveMap.get("pathUrl");
        Log.d("dodoT", "pathUrl = " + nextPathUrl);
        boolean needToken = (Boolean) mResolveMap.get("needToken");
        Log.d("dodoT", "needToken = " + needToken);

        reqDatas(nextBaseUrl, nextPathUrl, _httpParams, needToken, true);
    }

    JSONObject jb;
    String code;
    String msg;

    /**
     * The OnResponseListener callback, separate from the subscribers above. A null result shows a
     * poor-network toast. Otherwise the JSON text's code decides: "200" passes the parsed object
     * to the page, "990502" marks the token invalid through the activity, and any other code shows
     * msg as a toast. Only the 200 case answers the callback.
     */
    @Override
    public void onResponse(Object object, String action, boolean flag) {
        try {
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }

            try {
                // object is cast to String, so it must carry JSON text.
                jb = new JSONObject((String) object);
                code = jb.getString("code");
                msg = jb.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 判断code是否成功
            if ("200".equals(code)) {
                // 回调给Moneytree
                mCallback.success(jb);
            } else if ("990502".equals(code)) {

                ((MTActivity) context).setTokenInvalid(context);
            } else {
                if (msg != null && !msg.equals("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (MTException e) {
            if (e.getCode() == MTException.NETWORK_ERROR) {
                // 提示用户当前网络状态不佳
                Toast.makeText(context, "网络状态不佳,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports this listener as never disabled.
     */
    @Override
    public boolean isDisable() {
        return false;
    }
}
