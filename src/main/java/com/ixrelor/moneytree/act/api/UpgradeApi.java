/*
 * Retrofit endpoints for app upgrades: a POST that returns update info wrapped in BaseResp, and a
 * streaming GET that downloads the APK from a full URL.
 */
package com.ixrelor.moneytree.act.api;

import com.ixrelor.moneytree.act.bean.BaseResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpgradeApi {

    /**
     * Returns an RxJava 1 rx.Observable, while getNewApk returns an RxJava 2
     * io.reactivex.Observable.
     */
    @POST("user/get_app_update.uds")
    rx.Observable<BaseResp<String>> getUpgradeInfos(
            @Body RequestBody body
    );

    @Streaming
    @GET
    Observable<ResponseBody> getNewApk(@Url String url);
}
