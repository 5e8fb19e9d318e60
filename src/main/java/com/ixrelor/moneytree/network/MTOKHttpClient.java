package com.ixrelor.moneytree.network;

import com.ixrelor.moneytree.helper.CallHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Owner of the app's OkHttpClient. MTServerTalker uses it directly and HRetrofitNetHelper derives
 * its client from it, so both share one dispatcher and connection pool and calls of both can be
 * cancelled here.
 */
public class MTOKHttpClient {

    private static MTOKHttpClient mInstance;

    private final OkHttpClient mOkHttpClient;

    private MTOKHttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(17, TimeUnit.SECONDS)
                .writeTimeout(21, TimeUnit.SECONDS)
                .readTimeout(21, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static synchronized MTOKHttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new MTOKHttpClient();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Cancels the queued and running requests tagged with tag, and the Retrofit calls that
     * CallHelper keeps under it (for a non-String tag, under its simple class name).
     */
    public void cancelAll(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        CallHelper.cancelCall(tag instanceof String ? (String) tag : tag.getClass().getSimpleName());
    }

    /**
     * Whether the request is still queued or running.
     */
    public boolean isActive(Request request) {
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (call.request() == request) {
                return true;
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (call.request() == request) {
                return true;
            }
        }
        return false;
    }
}
