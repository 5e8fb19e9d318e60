package com.ixrelor.moneytree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;
import com.ixrelor.moneytree.act.FrameActivityStack;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.lanvara.moneytree.update.MTUpdateManager;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.jpush.MTPushManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口. Holds the one application instance, the in-memory cache map behind MTCacheStock, and
 * the foreground state; every activity is pushed onto FrameActivityStack while it lives.
 */
public class MTMoneyTreeApplication extends Application {

    private static MTMoneyTreeApplication mInstance;

    /**
     * Backing map of MTCacheStock. Screens and network callbacks write it from different threads;
     * it holds what the setters are given, null included.
     */
    private final Map<String, Object> mCacheMap = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * Activities between onStart and onStop. The app is in the foreground while this is above 0.
     */
    private static int mStartedCount = 0;

    /** Glide may be given its tag id once per process. */
    private static boolean sGlideTagIdSet;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Views keep tags of their own (ItemsSimpleView's "userHeaderView"), so Glide keeps its
        // request under an id of its own
        if (!sGlideTagIdSet) {
            ViewTarget.setTagId(R.id.glide_tag);
            sGlideTagIdSet = true;
        }
        // 内存缓存, must exist before any screen calls MTCacheStock.getInstance()
        MTCacheStock.makeInstance(this);
        // 升级 / H5 包管理, must exist before LogoActivity calls MTUpdateManager.getInstance()
        MTUpdateManager.makeInstance(this);
        // 皮肤
        SkinManager.getInstance().init(this);
        // 推送
        MTPushManager.initJpush();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                FrameActivityStack.create().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mStartedCount > 0) {
                    mStartedCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                FrameActivityStack.create().removeActivity(activity);
            }
        });
    }

    public static MTMoneyTreeApplication getApplication() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public Map<String, Object> getCacheMap() {
        return mCacheMap;
    }

    /**
     * 是否在前台. Read from an activity's onStop after super.onStop, so the stopping activity is
     * already counted out: false means no screen of the app is visible any more.
     */
    public static boolean getIsForeround() {
        return mStartedCount > 0;
    }
}
