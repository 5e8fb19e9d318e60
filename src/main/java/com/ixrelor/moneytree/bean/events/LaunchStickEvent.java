/*
 * Wraps one Uri fixed at construction, with no setter. A null Uri is stored and returned as it is.
 */
package com.ixrelor.moneytree.bean.events;

import android.net.Uri;

/**
 * 启动时带进来的链接(可能为 null), 交给主页面打开.
 */
public class LaunchStickEvent {
    private Uri mUri;

    public LaunchStickEvent(Uri uri) {
        mUri = uri;
    }

    public Uri getmUri() {
        return mUri;
    }
}
