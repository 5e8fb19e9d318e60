/*
 * Holds one process-wide OkHttpClient, with a 100 MiB disk cache under the app cache directory,
 * fixed timeouts, and logging plus download-progress interceptors. It reuses that client in
 * Retrofit instances kept per base URL. The helper is its own DownloadProgressListener:
 * DownloadProgressInterceptor reports to update, which forwards to whichever DownloadProgress was
 * registered last. Callers register a DownloadProgress before a download and remove it afterwards.
 */
package com.lanvara.moneytree.update.okhttp_progress;

import android.content.Context;

import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.util.MTConst;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;


public class HRetrofitProgressHelper implements HttpLoggingInterceptor.Logger, Interceptor,
        DownloadProgressListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile HRetrofitProgressHelper mInstance;
    public HttpLoggingInterceptor mHttpLogInterceptor;
    private final Cache cache;
    public OkHttpClient mOkHttpClient;
    public Retrofit mRetrofit;
    public Map<String, Retrofit> mMapRetrofits = new HashMap<>();
    public static final String BASE_URL = MTConst.server("http://api.company.example/", "company/");
    private Context mContext;
    private DownloadProgress mDownloadProgress;
    private DownloadProgressInterceptor mDownloadProgressInterceptor;

    /**
     * Replaces any earlier listener; only one receives updates at a time.
     */
    public void registerDownloadProgress(DownloadProgress downloadProgress) {
        mDownloadProgress = downloadProgress;
    }

    public void removeDownloadProgress() {
        mDownloadProgress = null;
    }

    /**
     * Only the context of the first getInstance call reaches here; later callers get the existing
     * instance.
     */
    private HRetrofitProgressHelper(Context context) {
        mContext = context;
        mHttpLogInterceptor = new HttpLoggingInterceptor(this);
        mHttpLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        File cacheFile = new File(context.getCacheDir(), "HttpCache");
        mDownloadProgressInterceptor = new DownloadProgressInterceptor(this);
        YisLoger.logTag("zgx", "cacheFile=====" + cacheFile.getAbsolutePath());
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        cache = new Cache(cacheFile, 1024 * 1024 * 100);
        // Both are application interceptors and run in the order added.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(17, TimeUnit.SECONDS)
                .writeTimeout(21, TimeUnit.SECONDS)
                .readTimeout(21, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(mHttpLogInterceptor)
                .addInterceptor(mDownloadProgressInterceptor)
                .cache(cache).build();
        mRetrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient).build();
        // Seeds the map so that getSpeUrlService with BASE_URL reuses this instance instead of
        // building a second one.
        mMapRetrofits.put(BASE_URL, mRetrofit);
    }

    /**
     * Synchronized because the HashMap is not thread-safe; lookup and insert happen under one
     * lock, so each url gets a single Retrofit. Retrofit rejects a base URL whose path lacks a
     * trailing '/', and then nothing is cached.
     */
    protected synchronized Retrofit getNewRetrofit(String url) {
        Retrofit retrofit = mMapRetrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(
                            RxJava2CallAdapterFactory.create())
                    .client(mOkHttpClient).build();
            mMapRetrofits.put(url, retrofit);
        }
        return retrofit;
    }

    public <T> T getSpeUrlService(String BseUrl, Class<T> tServerClass) {
        Retrofit retrofit = getNewRetrofit(BseUrl);
        return retrofit.create(tServerClass);
    }

    public static HRetrofitProgressHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HRetrofitProgressHelper.class) {
                if (mInstance == null) {
                    mInstance = new HRetrofitProgressHelper(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void log(String message) {

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return null;
    }

    @Override
    public void update(long read, long contentLength, boolean done) {
        // With no registered DownloadProgress, updates are dropped.
        if (mDownloadProgress != null) {
            mDownloadProgress.update(read, contentLength, done);
        }
    }

    /**
     * Receives the values forwarded unchanged from update.
     */
    public interface DownloadProgress {
        void update(long read, long contentLength, boolean done);
    }

}
