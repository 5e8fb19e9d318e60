// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.SendAuth): the WeChat login request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Req and Resp both report opensdk's COMMAND_SENDAUTH as their type.
 */
public final class SendAuth {
    public static final int TYPE = com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
