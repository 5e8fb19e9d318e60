/*
 * Sends the app's HTTP requests through Retrofit services from HRetrofitNetHelper and turns each
 * reply into an HttpCallBack success or failure. Request methods pick a base URL constant, a GET
 * or POST service, a body or map form and, on some paths, the current token. They then hand the
 * Call to one of three dispatchers, or, in getGetJsonTesData, enqueue it directly. Each dispatcher
 * first checks isConnect and, when offline, returns without enqueuing or calling the listener.
 * Most request methods register the Call with CallHelper under a tag, some only when a flag or a
 * non-empty tag allows it.
 */
package com.ixrelor.moneytree.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.bean.events.ExitEvent;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.ResponeGetModel;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class NetHelper {

    /**
     * Time in milliseconds of the last offline toast, read and written only by showNotConnectMsg;
     * it starts at 0, so the first offline check always toasts.
     */
    private static long lastNotConnectTime;

    /**
     * Joins entries as key=value, each followed by "&", in the map's own iteration order, then
     * drops the last "&". Map values are written as JSON through FastJSONParser and anything else
     * through StringBuilder.append, so null becomes "null"; nothing is URL-encoded. Example: {a=1,
     * b=x} gives "a=1&b=x". In this file the result is only logged.
     */
    public static String getStringConvertHashMap(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> m : map.entrySet()) {
            sb.append(m.getKey());
            sb.append("=");
            if (m.getValue() instanceof Map) {
                sb.append(FastJSONParser.convertObjToJson(m.getValue()));
            } else {
                sb.append(m.getValue());
            }
            sb.append("&");
        }
        // An empty map has no "&", so lastIndexOf would return -1 and deleteCharAt(-1) would
        // throw.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf("&"));
        }
        return sb.toString();
    }

    /**
     * The reply is read straight into ResponeGetModel with no result-code check. The call is
     * registered under tag even when tag is null, and even when isConnect kept it from being
     * enqueued.
     */
    public static void getGetDataModel(Map<String, Object> map, String url,
                                       HttpCallBack<ResponeGetModel> listener, Object tag) {
        String s = getStringConvertHashMap(map);
        YisLoger.logTag("packet", MTConst.StockApi.Tes_BASE_API + url + "?" + s);
        Call<ResponeGetModel> call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_BASE_API, IGetApi.class).getBaseString2(url, map);
        commonDisposeGet(call, listener);
        CallHelper.putCall(call, tag);
    }

    /**
     * get 请求
     * 返回json 大部分 实时股票数据 个股身份数据 头部数据
     *
     * @param listener 第一级key为0 result
     */
    public static <T> void getGetJsonData(Map<String, Object> map, String url,
                                          HttpCallBack<T> listener, Object tag, Class clazz) {
        // The joined string only feeds the log line; the request itself receives the raw map.
        String s = getStringConvertHashMap(map);
        YisLoger.logTag("packet", MTConst.StockApi.Tes_BASE_API + url + "?" + s);
        Call<ResponseBean<String>> call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_BASE_API, IGetApi.class).getBaseString(url, map);
        // commonDispose checks for result "0" and decodes tes according to clazz; registration
        // under tag follows in every case.
        commonDispose(call, listener, clazz);
        CallHelper.putCall(call, tag);
    }


    /**
     * get 请求
     */
    public static void getGetJsonModelData(Map<String, Object> map, String url,
                                           HttpCallBack<MTDataModel> listener, Object tag) {
        // With MTDataModel.class, commonDispose parses tes into one MTDataModel when it starts
        // with "{" and into a list otherwise.
        getGetJsonData(map, url, listener, tag, MTDataModel.class);

    }

    /**
     * post 请求
     */
    public static void getPostJsonModelData(Map<String, Object> map, String url,
                                            HttpCallBack<MTDataModel> listener, Object tag) {
        // registerCall is fixed to true, so this variant always registers under tag.
        getPostJsonData(map, url, listener, tag, MTDataModel.class, true);

    }

    /**
     * post 请求
     */
    public static void getPostJsonModelDataBoolean(Map<String, Object> map, String url,
                                                   HttpCallBack<MTDataModel> listener, Object tag, boolean registerCall) {
        getPostJsonData(map, url, listener, tag, MTDataModel.class, registerCall);

    }

    /**
     * post 请求
     */
    public static <T> void getPostJsonData(Map<String, Object> map, String url,
                                           HttpCallBack<T> listener, Object tag, Class clazz, boolean registerCall) {
        YisLoger.logTag("packet", MTConst.StockApi.Tes_BASE_API + url);
        // Parameters travel in a body from createReqBody, while the LVD and News helpers below use
        // createReqJsonBody; only the URL is logged.
        Call<ResponseBean> call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_BASE_API, IPostApi.class).getServerJsonData(HRetrofitNetHelper.createReqBody(map), url);
        commonDispose(call, listener, clazz);
        // With registerCall false, the call is not registered under tag.
        if (registerCall) {
            CallHelper.putCall(call, tag);
        }

    }

    /**
     * get 请求
     */
    public static void getGetJsonTesData(Map<String, Object> map, String url,
                                         final HttpCallBack<ResponseTesBean> listener, Object tag) {
        // Bypasses the shared dispatchers: there is no isConnect check and no result-code test.
        // The service comes from getAPIService instead of getSpeUrlService; StockDataHelper
        // prefixes url with a Tes_Real_Url constant.
        YisLoger.logTag("packet", url);
        Call<ResponseTesBean> call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getAPIService(IGetApi.class).getServerJsonData(url, map);
        call.enqueue(new Callback<ResponseTesBean>() {
            @Override
            public void onResponse(Call<ResponseTesBean> call, Response<ResponseTesBean> response) {
                if (listener != null) {
                    // Retrofit leaves body() null for unsuccessful HTTP statuses, and that null
                    // reaches onSuccess unchanged.
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseTesBean> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t.toString());
                }
            }
        });
        if (EmptyUtils.isNotEmpty(tag)) {
            CallHelper.putCall(call, tag);
        }

    }

    /**
     * Dispatcher for the ResponseBean envelope. The Call is raw, so both
     * Call<ResponseBean<String>> and Call<ResponseBean> fit. Only result "0" counts as success:
     * tes is then passed as is when clazz is String, or parsed into clazz. Any other result is
     * shown as a toast and sent to onFailure with resultnotes.
     */
    private static <T> void commonDispose(Call call, final HttpCallBack<T> listener, final Class clazz) {
        if (!isConnect()) {
            return;
        }
        call.enqueue(new Callback<ResponseBean<String>>() {
            @Override
            public void onResponse(Call<ResponseBean<String>> call, Response<ResponseBean<String>> response) {
                ResponseBean bean = response.body();
                try {
                    // A null body makes getResult() throw here, so the catch below still reports
                    // onFailure.
                    if ("0".equals(bean.getResult())) {
                        if (String.class == clazz) {
                            listener.onSuccess((T) bean.getTes());
                        } else {
                            T t;
                            // Only the first character picks the parser: "{"id":1}" goes to
                            // getBean, "[...]" or anything else to getBeanList. An empty tes makes
                            // charAt(0) throw and ends in the catch.
                            if ("{".equals(String.valueOf(bean.getTes().charAt(0)))) {
                                t = (T) FastJSONParser.getBean(bean.getTes(), clazz);
                            } else {
                                t = (T) FastJSONParser.getBeanList(bean.getTes(), clazz);
                            }
                            listener.onSuccess(t);
                        }
                    } else {
                        ToastUtil.showToast(bean.getResultnotes());
                        listener.onFailure(bean.getResultnotes());
                    }
                } catch (Exception e) {
                    // Any exception while handling the body is toasted and passed to onFailure.
                    e.printStackTrace();
                    ToastUtil.showToast(e.toString());
                    if (listener != null) {
                        listener.onFailure(e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<String>> call, Throwable t) {
                // Transport errors reach the listener without a toast.
                if (listener != null) {
                    listener.onFailure(t.toString());
                }
            }
        });
    }

    /**
     * The body, null included, goes straight to onSuccess. An exception there is printed and
     * toasted but never forwarded to onFailure.
     */
    private static void commonDisposeGet(Call call, final HttpCallBack<ResponeGetModel> listener) {
        if (!isConnect()) {
            return;
        }
        call.enqueue(new Callback<ResponeGetModel>() {
            @Override
            public void onResponse(Call<ResponeGetModel> call, Response<ResponeGetModel> response) {
                try {
                    ResponeGetModel bean = response.body();
                    listener.onSuccess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponeGetModel> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t.toString());
                }
            }
        });
    }

    /**
     * post 请求
     * 手刀
     */
    public static void getJsonDataShouDao(Map<String, Object> map, String url, HttpCallBack<String> listener) {
        // No tag is given, so flag is false and nothing is registered. The USE_SHOUDAO_API prefix
        // is joined to url before getJsonDataXclWithParams builds its LVD_URL service.
        getJsonDataXclWithParams(map, MTConst.BaseApi.USE_SHOUDAO_API + url, listener, null, false);
    }

    /**
     * post 请求
     * 手刀
     */
    public static void getJsonDataShouDao(Map<String, Object> map, String url, HttpCallBack<String> listener, Object tag) {
        // flag is true, so the call is registered even when tag is null.
        getJsonDataXclWithParams(map, MTConst.BaseApi.USE_SHOUDAO_API + url, listener, tag, true);
    }

    /**
     * post 请求
     */
    public static void getJsonDataMoney(Map<String, Object> map, String url,
                                        HttpCallBack<String> listerner, Object tag, boolean flag) {
        // Goes through getJsonDataXcl, so no token is ever sent, and registration under tag is
        // always requested.
        getJsonDataXcl(map, MTConst.BaseApi.News_API + url, listerner, tag, true);
    }

    /**
     * JSON body to the LVD_URL service without a token; commonDispose2 decodes the reply, and the
     * call is registered only when flag is true.
     */
    public static void getJsonDataXcl(Map<String, Object> map, String url,
                                      HttpCallBack<String> listerner, Object tag, boolean flag) {
        Call<Response2Bean> call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class).getServerJsonData2(HRetrofitNetHelper.createReqJsonBody(map), url);
        commonDispose2(call, listerner);
        if (flag) {
            CallHelper.putCall(call, tag);

        }
    }

    //******************* Money 开始 ****************************************

    /**
     * post 请求
     * 新的请求
     */
    public static void getDataMondy(Map<String, Object> map, String url, HttpCallBack<String> listerner, Object tag) {

        // A null tag means no registration.
        getDataMoneyUrl(map, url, listerner, tag, tag != null);
    }

    /**
     * post 请求
     * 新的请求
     */
    public static void getDataMoneyUrl(Map<String, Object> map, String url, HttpCallBack<String> listerner, Object tag, boolean flag) {
        // The token is read at call time; a null or empty one selects the call without a token
        // argument. Apart from the News_API base this matches getJsonDataXclWithParams.
        String token = UserManagerHelper.getToken();
        Call<Response2Bean> call;
        if (!TextUtils.isEmpty(token)) {
            call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.News_API, IPostApi.class).getServerJsonData2WithToken(HRetrofitNetHelper.createReqJsonBody(map), url, token);
        } else {
            call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.News_API, IPostApi.class).getServerJsonData2(HRetrofitNetHelper.createReqJsonBody(map), url);
        }
        commonDispose2(call, listerner);
        if (flag) {
            CallHelper.putCall(call, tag);

        }
    }

    /**
     * Registers only when a tag is given.
     */
    public static void getDataXlcLogin(Map<String, Object> map, String url, HttpCallBack<String> listerner, Object tag) {
        boolean flag = tag != null;
        getJsonDataXclWithParams(map, url, listerner, tag, flag);
    }

    public static void getJsonDataXclWithParams(Map<String, Object> map, String url,
                                                HttpCallBack<String> listerner, Object tag, boolean flag) {
        String token = UserManagerHelper.getToken();
        Call<Response2Bean> call;
        if (!TextUtils.isEmpty(token)) {
            call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class).getServerJsonData2WithToken(HRetrofitNetHelper.createReqJsonBody(map), url, token);
        } else {
            call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class).getServerJsonData2(HRetrofitNetHelper.createReqJsonBody(map), url);
        }
        commonDispose2(call, listerner);
        if (flag) {
            CallHelper.putCall(call, tag);

        }
    }

    /**
     * Dispatcher for Response2Bean, keyed on the string code. "8200" delivers the result string to
     * onSuccess. "990506" also counts as success but delivers a two-space string instead of a
     * payload. Any other code first goes through loginTokenInvalid, so "900502" clears the login
     * and posts ExitEvent before onFailure receives msg.
     */
    public static void commonDispose2(Call call, final HttpCallBack<String> listener) {
        if (!isConnect()) {
            return;
        }
        call.enqueue(new Callback<Response2Bean>() {
            @Override
            public void onResponse(Call<Response2Bean> call, Response<Response2Bean> response) {
                Response2Bean bean = response.body();
                try {
                    // A null body throws on getCode() and ends as onFailure with the exception
                    // text.
                    if ("8200".equals(bean.getCode())) {
                        listener.onSuccess(bean.getResult());
                    } else {
                        if ("990506".equals(bean.getCode())) {
                            listener.onSuccess("  ");
                        } else {
                            loginTokenInvalid(bean.getCode());
                            listener.onFailure(bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are toasted and passed to onFailure.
                    e.printStackTrace();
                    ToastUtil.showToast(e.toString());
                    if (listener != null) {
                        listener.onFailure(e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response2Bean> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t.toString());
                }
            }
        });
    }

    //******************* Money 结束 ****************************************

    //***************** loginTokenInvalid 开始 ****************************

    /**
     * code 为 900502 时清除登录数据并通知退出
     */
    public static void loginTokenInvalid(String code) {
        // Comparing from the literal means a null code does nothing.
        if ("900502".equals(code)) {
            UserManagerHelper.LoginOutClearData();
            EventBus.getDefault().post(new ExitEvent());
        }
    }

    //***************** loginTokenInvalid 结束 ****************************

    public static boolean showNotConnectMsg() {
        // Returns the isConnect result; when offline it also toasts, at most once per 2000 ms.
        // Example: offline checks at 10000, 11500 and 12100 ms toast, stay silent (1500 ms later)
        // and toast again (2100 ms after the last toast). A gap of exactly 2000 ms stays silent
        // because the test is strict.
        if (!isConnect()) {
            long current = System.currentTimeMillis();
            if (current - lastNotConnectTime > 2000) {
                ToastUtil.showToast("联网失败，请检查手机网络状态");
                lastNotConnectTime = System.currentTimeMillis();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Connected only if an active network exists, reports isConnected and is in state CONNECTED; a
     * missing ConnectivityManager or any exception counts as offline.
     */
    public static boolean isConnect() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MTMoneyTreeApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    public static Observable<BaseResp<String>> getComObserable(String url, Map<String, Object> map) {
        return getComObserable(url, map, false);
    }

    /**
     * The token header is still left out when no user is logged in.
     */
    public static Observable<BaseResp<String>> getComObserableWithToken(String url, Map<String, Object> map) {
        return getComObserable(url, map, true);
    }

    /**
     * The token header is added only when flag is true and MTUserInfoManager reports a login. Flag
     * true while logged out, or flag false while logged in, both use the empty-header call. The
     * token itself comes from UserManagerHelper. No connectivity check or CallHelper registration
     * happens here.
     */
    public static Observable<BaseResp<String>> getComObserable(String url, Map<String, Object> map, boolean flag) {
        String u = MTConst.BaseApi.USE_SHOUDAO_API + url;
        if (!MTUserInfoManager.isLogin() || !flag) {
            return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getAPIService(IPostApi.class).getObserJsonDataEmptyHeader(HRetrofitNetHelper.createReqJsonBody(map), u);
        } else {
            return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getAPIService(IPostApi.class).getObserJsonDataWithHeader(HRetrofitNetHelper.createReqJsonBody(map), u, UserManagerHelper.getToken());
        }

    }

    /**
     * SHDD_API plus url with the map, no token, decoded into Response3Bean; subscribing is left to
     * the caller.
     */
    public static Observable<Response3Bean> getObservable2(final String url, Map<String, Object> map) {
        String u = MTConst.BaseApi.SHDD_API + url;
        return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getAPIService(IGetApi.class).getObserJsonDataEmptyHeader2(u, map);
    }

}
