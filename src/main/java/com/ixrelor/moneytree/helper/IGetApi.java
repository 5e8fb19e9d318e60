/*
 * Declares Retrofit endpoints whose path is given at call time. Each path parameter is marked
 * encoded, so slashes in the supplied path stay as they are, and QueryMap entries are added as
 * query parameters. The return types are either Retrofit Calls or RxJava Observables.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.model.ResponeGetModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

import rx.Observable;

public interface IGetApi {
    @GET("{url}")
    Call<ResponseTesBean> getServerJsonData(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> map);

    @GET("{url}")
    @Streaming
    Observable<ResponseBody> downloadFileWithUrl(@Path(value = "url", encoded = true) String downloadUrl);

    @GET("{pathUrl}")
    Call<ResponeGetModel> getBaseString2(@Path(value = "pathUrl", encoded = true) String pathUrl, @QueryMap Map<String, Object> map);

    @GET("{pathUrl}")
    Call<ResponseBean<String>> getBaseString(@Path(value = "pathUrl", encoded = true) String pathUrl, @QueryMap Map<String, Object> map);

    /**
     * Although it sits in this interface, this method sends a POST with the map as query
     * parameters and no body.
     */
    @POST("{url}")
    Observable<Response3Bean> getObserJsonDataEmptyHeader2(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> map);

}
