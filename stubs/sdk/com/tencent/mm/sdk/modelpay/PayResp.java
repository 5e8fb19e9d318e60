// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayResp): the answer to a PayReq, made from the served
// opensdk PayResp.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
