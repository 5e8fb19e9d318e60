package com.ixrelor.moneytree.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.network.MTOKHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services, one Retrofit per base URL (the skeleton of
 * HRetrofitProgressHelper). Replies are converted by the scalars converter (String) or fastjson;
 * services may return Call, rx.Observable (RxJava 1) or io.reactivex types (RxJava 2). Callbacks
 * of Call.enqueue run on the main thread. The OkHttpClient derives from MTOKHttpClient's, adds
 * logging, CacheNetInterceptor and a 100 MB cache.
 */
public class HRetrofitNetHelper implements HttpLoggingInterceptor.Logger {

    private static final String TAG = "HRetrofitNetHelper";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static volatile HRetrofitNetHelper mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Map<String, Retrofit> mMapRetrofits = new HashMap<>();
    private final Executor mMainExecutor = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    private HRetrofitNetHelper(Context context) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(this);
        logInterceptor.setLevel(MTConst.DEBUG ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.BASIC);
        CacheNetInterceptor cacheInterceptor = new CacheNetInterceptor();
        mOkHttpClient = MTOKHttpClient.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(logInterceptor)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(new Cache(new File(context.getCacheDir(), "NetCache"), 1024 * 1024 * 100))
                .build();
    }

    public static HRetrofitNetHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HRetrofitNetHelper.class) {
                if (mInstance == null) {
                    Context app = context.getApplicationContext();
                    mInstance = new HRetrofitNetHelper(app != null ? app : context);
                }
            }
        }
        return mInstance;
    }

    private synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = mMapRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .callbackExecutor(mMainExecutor)
                    .client(mOkHttpClient)
                    .build();
            mMapRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * The service on the given base URL (which must end in "/").
     */
    public <T> T getSpeUrlService(String baseUrl, Class<T> serviceClass) {
        return getRetrofit(baseUrl).create(serviceClass);
    }

    /**
     * The service on the default base, for methods that are given absolute URLs.
     */
    public <T> T getAPIService(Class<T> serviceClass) {
        return getSpeUrlService(MTConst.BaseApi.USE_BASE_API, serviceClass);
    }

    /**
     * The map as a JSON body.
     */
    public static RequestBody createReqJsonBody(Map<String, Object> map) {
        return RequestBody.create(JSON_TYPE, JSON.toJSONString(map));
    }

    /**
     * The map as multipart form fields, each value by its toString() (a RetrofitMap gives JSON).
     * Null values are left out.
     */
    public static RequestBody createReqBody(Map<String, Object> map) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder.build();
    }

    /**
     * Runs a Call&lt;BaseResp&lt;String&gt;&gt;: code "8200" gives onSuccess(result); any other code
     * goes through NetHelper.loginTokenInvalid, then onFailure(msg); a failed request gives
     * onFailure with its error. Cancelled calls are not reported.
     */
    @SuppressWarnings("unchecked")
    public void enqueueCall(Call call, final RetrofitCallBack<String> callBack) {
        ((Call<BaseResp<String>>) call).enqueue(new Callback<BaseResp<String>>() {
            @Override
            public void onResponse(Call<BaseResp<String>> call, Response<BaseResp<String>> response) {
                BaseResp<String> resp = response.body();
                if (resp == null) {
                    callBack.onFailure("HTTP " + response.code());
                } else if ("8200".equals(resp.getCode())) {
                    callBack.onSuccess(resp.getResult());
                } else {
                    NetHelper.loginTokenInvalid(resp.getCode());
                    callBack.onFailure(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResp<String>> call, Throwable t) {
                if (!call.isCanceled()) {
                    callBack.onFailure(t.getMessage());
                }
            }
        });
    }

    @Override
    public void log(String message) {
        YisLoger.logTag(TAG, message);
    }
}
