// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request to WeChat; the shim's IWXAPI turns it
// into the served opensdk request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
