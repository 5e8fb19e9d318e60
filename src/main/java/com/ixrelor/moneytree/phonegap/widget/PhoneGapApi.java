package com.ixrelor.moneytree.phonegap.widget;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Requests the H5 pages make through PGRequestService. The replies go back to the page as raw
 * text.
 */
public interface PhoneGapApi {

    /**
     * POSTs the body to a path chosen by the page; the token travels as the "token" query
     * parameter.
     */
    @POST("{url}")
    Observable<String> getUserInfoDats(@Body RequestBody body,
                                       @Path(value = "url", encoded = true) String path,
                                       @Query("token") String token);

    @POST("{url}")
    Observable<String> getUserInfoDats(@Body RequestBody body,
                                       @Path(value = "url", encoded = true) String path);

    @POST("tbdp/stock/product/tes")
    Observable<String> getTesDats(@Body RequestBody body, @Query("token") String token);

    @POST("tbdp/stock/product/tes")
    Observable<String> getTesDats(@Body RequestBody body);

    @GET("{url}")
    Observable<String> reqGetTesDatas(@Path(value = "url", encoded = true) String path);
}
