// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes an IWXAPI that hands every call on to
// the served opensdk (com.tencent.mm.opensdk), which does the work.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new OpenSdkWXAPI(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId));
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new OpenSdkWXAPI(
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature));
    }
}
