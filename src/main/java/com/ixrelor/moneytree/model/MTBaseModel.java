package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.act.bean.BaseResp;

/**
 * Envelope of the legacy "action" replies: code "200" is success, "990502" an invalid token;
 * result holds the payload.
 */
public class MTBaseModel extends BaseResp<MTDataModel> {
}
