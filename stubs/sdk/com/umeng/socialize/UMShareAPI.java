// Stand-in for Umeng social (com.umeng.socialize.UMShareAPI): no social app or SDK is present, so no platform is
// installed and every OAuth request ends in onCancel through the caller's listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
