/*
 * An OkHttp interceptor that, when the connectivity check fails, forces the request to be answered
 * from cache and alerts the user, then rewrites the response's Cache-Control header. Online
 * responses get max-age=0; offline ones get only-if-cached with a four-day max-stale. Connectivity
 * is checked separately before and after the call, so the two checks can disagree if the network
 * changes mid-request.
 */
package com.ixrelor.moneytree.util;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheNetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!NetworkUtils.isConnectInternet(MTMoneyTreeApplication.getAppContext())) {
            // FORCE_CACHE makes OkHttp serve a stored response or return a 504 instead of using
            // the network.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();

            ToastUtil.showToast("联网失败，请检查手机网络状态!");

            YisLoger.logTag("CacheInterceptor", "no network");
        }

        Response response = chain.proceed(request);

        if (NetworkUtils.isConnectInternet(MTMoneyTreeApplication.getAppContext())) {
            request.cacheControl().toString();

            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=0")
                    .removeHeader("Pragma")
                    .build();
        } else {

            // 60*60*24*4 = 345600 seconds.
            int maxStale = 60 * 60 * 24 * 4; // tolerate 4 days stale
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }

    }

}
