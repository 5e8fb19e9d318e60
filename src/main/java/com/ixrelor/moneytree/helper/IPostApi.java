/*
 * Declares Retrofit POST endpoints that send a prebuilt RequestBody to a path given at call time.
 * The variants differ in response type, in Call versus RxJava Observable, and in whether a token
 * query parameter is added. The path is encoded, so slashes are kept.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.act.bean.BaseResp;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IPostApi {

    @POST("{url}")
    Call<ResponseBean> getServerJsonData(@Body RequestBody route, @Path(value = "url", encoded = true) String url);

    @POST("{url}")
    Call<Response2Bean> getServerJsonData2(@Body RequestBody route, @Path(value = "url", encoded = true) String url);

    @POST("{url}")
    Observable<Response3Bean> getObserJsonDataEmptyHeader2(@Body RequestBody route, @Path(value = "url", encoded = true) String url);

    /**
     * The token is added to the URL as a token query parameter, not to the body.
     */
    @POST("{url}")
    Call<Response2Bean> getServerJsonData2WithToken(@Body RequestBody route, @Path(value = "url", encoded = true) String url, @Query("token") String token);

    @POST("{url}")
    Observable<BaseResp<String>> getObserJsonDataEmptyHeader(@Body RequestBody route, @Path(value = "url", encoded = true) String url);

    /**
     * Here too the token travels as a query parameter on the URL.
     */
    @POST("{url}")
    Observable<BaseResp<String>> getObserJsonDataWithHeader(@Body RequestBody route, @Path(value = "url", encoded = true) String url, @Query("token") String token);

}
