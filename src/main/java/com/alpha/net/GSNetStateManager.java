package com.alpha.net;

import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * Network state for GSHttpManager.
 */
public class GSNetStateManager {

    /**
     * The proxy of the current access point (a carrier APN such as cmwap 10.0.0.172:80), or null
     * when requests go out directly.
     */
    @SuppressWarnings("deprecation")
    public static HttpHost getAPN() {
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return new HttpHost(host, port);
    }
}
