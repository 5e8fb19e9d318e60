// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq): the WeChat pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
