package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.act.bean.BaseResp;

/**
 * The code/msg/result envelope with the result as JSON text. "8200" is success, "990506" success
 * without data, "900502"/"990502" an invalid token.
 */
public class Response2Bean extends BaseResp<String> {
}
