package com.ixrelor.moneytree.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the legacy "action" requests of the api/*API classes, the way com.alpha.net.GSServerTalker
 * does for its own requests, but over the shared OkHttpClient of MTOKHttpClient.
 *
 * <p>The parameters are POSTed as one JSON object ({"action":..,"token":..,"params":{..}}), or as
 * multipart form fields when one of them is a File. The request runs off the calling thread; the
 * raw reply text, or null when the request failed, goes to
 * {@link OnResponseListener#onResponse(Object, String, boolean)} on the calling thread (the main
 * thread when the caller has no Looper), with the action id as tag, unless the listener
 * {@link OnResponseListener#isDisable() is disabled}. Cancelled requests are not reported. The
 * HTTP call is tagged with the parameters' request tag (else the action id), so
 * MTOKHttpClient.cancelAll(tag) cancels it.
 */
public class MTServerTalker {

    private static final String TAG = MTServerTalker.class.getSimpleName();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private static MTServerTalker mInstance;

    public static synchronized MTServerTalker getInstance() {
        if (mInstance == null) {
            mInstance = new MTServerTalker();
        }
        return mInstance;
    }

    private MTServerTalker() {
    }

    /**
     * POSTs the parameters to MTConst.SERVER_IP, read now because the address can be switched.
     */
    public void executeHttpMethod(OnResponseListener listener, String action, MTHttpParameters params) {
        execute(listener, action, MTConst.SERVER_IP, "POST", params);
    }

    /**
     * POSTs the parameters to the tracking server url.
     */
    public void executeHttpMethodForRecord(OnResponseListener listener, String action,
                                           MTHttpParameters params, String url) {
        execute(listener, action, url, "POST", params);
    }

    /**
     * Sends to a complete url: "GET" puts the parameters (may be null) into the query, any other
     * method POSTs them. A null action reports the reply under the url.
     *
     * @param flag not used (the only caller passes true)
     */
    public void executeHttpMethod(OnResponseListener listener, String action, String url,
                                  String method, MTHttpParameters params, boolean flag) {
        execute(listener, action == null ? url : action, url, method, params);
    }

    private void execute(final OnResponseListener listener, final String action, String url,
                         String method, MTHttpParameters params) {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Request request;
        try {
            String tag = params != null && params.getRequestTag() != null ? params.getRequestTag() : action;
            Request.Builder builder = new Request.Builder().tag(tag);
            if ("GET".equalsIgnoreCase(method)) {
                builder.url(queryUrl(url, params)).get();
            } else {
                builder.url(url).post(body(params));
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // e.g. a malformed url
            MTLog.e(TAG, action + " not sent: " + e);
            deliver(handler, listener, null, action, false);
            return;
        }
        MTLog.d(TAG, action + " -> " + request.url());
        MTOKHttpClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                MTLog.e(TAG, action + " failed: " + e);
                deliver(handler, listener, null, action, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    } else {
                        MTLog.e(TAG, action + " answered HTTP " + response.code());
                    }
                } catch (IOException e) {
                    MTLog.e(TAG, action + " reply not read: " + e);
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                deliver(handler, listener, body, action, body != null);
            }
        });
    }

    private static void deliver(Handler handler, final OnResponseListener listener,
                                final String body, final String action, final boolean success) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listener.isDisable()) {
                    listener.onResponse(body, action, success);
                }
            }
        });
    }

    /**
     * The parameters as a JSON object, or as multipart form fields (files as file parts, other
     * values as text, maps and lists as JSON) when one value is a File. Null values are left out.
     */
    private static RequestBody body(MTHttpParameters params) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        boolean hasFile = false;
        if (params != null) {
            for (String name : params.getNames()) {
                Object value = params.getParameter(name);
                if (value != null) {
                    values.put(name, value);
                    hasFile |= value instanceof File;
                }
            }
        }
        if (!hasFile) {
            return RequestBody.create(JSON_TYPE, JSON.toJSONString(values));
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            } else {
                builder.addFormDataPart(entry.getKey(), text(value));
            }
        }
        return builder.build();
    }

    private static HttpUrl queryUrl(String url, MTHttpParameters params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (String name : params.getNames()) {
                Object value = params.getParameter(name);
                if (value != null) {
                    builder.addQueryParameter(name, text(value));
                }
            }
        }
        return builder.build();
    }

    private static String text(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
                ? String.valueOf(value) : JSON.toJSONString(value);
    }
}
