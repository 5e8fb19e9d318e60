// Stand-in for the old WeChat SDK's IWXAPI implementation: it hands every call on to the served opensdk IWXAPI and
// converts the login and pay requests and answers between the two packages. Where WeChat is not installed, opensdk
// answers that, and sends return false.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class OpenSdkWXAPI implements IWXAPI {
    private final com.tencent.mm.opensdk.openapi.IWXAPI mApi;

    OpenSdkWXAPI(com.tencent.mm.opensdk.openapi.IWXAPI api) {
        mApi = api;
    }

    @Override
    public boolean registerApp(String appId) {
        return mApi.registerApp(appId);
    }

    @Override
    public boolean isWXAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    @Override
    public int getWXAppSupportAPI() {
        return mApi.getWXAppSupportAPI();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        com.tencent.mm.opensdk.modelbase.BaseReq out;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req in = (SendAuth.Req) req;
            com.tencent.mm.opensdk.modelmsg.SendAuth.Req auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
            auth.scope = in.scope;
            auth.state = in.state;
            out = auth;
        } else if (req instanceof PayReq) {
            PayReq in = (PayReq) req;
            com.tencent.mm.opensdk.modelpay.PayReq pay = new com.tencent.mm.opensdk.modelpay.PayReq();
            pay.appId = in.appId;
            pay.partnerId = in.partnerId;
            pay.prepayId = in.prepayId;
            pay.nonceStr = in.nonceStr;
            pay.timeStamp = in.timeStamp;
            pay.packageValue = in.packageValue;
            pay.sign = in.sign;
            out = pay;
        } else {
            // Any other request, such as a share, is dropped here and returns false, whereas the
            // WeChat SDK would send it.
            return false;
        }
        out.transaction = req.transaction;
        out.openId = req.openId;
        return mApi.sendReq(out);
    }

    /**
     * Login and pay answers reach the handler as old-SDK types. Everything else (requests from WeChat, mini-program
     * answers) goes to the handler only when it also implements the opensdk handler.
     */
    @Override
    public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
        final com.tencent.mm.opensdk.openapi.IWXAPIEventHandler openHandler =
                handler instanceof com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
                        ? (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler) handler : null;
        return mApi.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
            @Override
            public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                if (openHandler != null) {
                    openHandler.onReq(req);
                }
            }

            @Override
            public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                BaseResp out = null;
                if (resp instanceof com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) {
                    com.tencent.mm.opensdk.modelmsg.SendAuth.Resp in =
                            (com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp;
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = in.code;
                    auth.state = in.state;
                    out = auth;
                } else if (resp instanceof com.tencent.mm.opensdk.modelpay.PayResp) {
                    PayResp pay = new PayResp();
                    pay.prepayId = ((com.tencent.mm.opensdk.modelpay.PayResp) resp).prepayId;
                    out = pay;
                }
                if (out != null) {
                    out.errCode = resp.errCode;
                    out.errStr = resp.errStr;
                    out.transaction = resp.transaction;
                    out.openId = resp.openId;
                    handler.onResp(out);
                } else if (openHandler != null) {
                    openHandler.onResp(resp);
                }
            }
        });
    }
}
