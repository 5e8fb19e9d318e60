package com.ixrelor.moneytree.network;

import com.alpha.net.GSHttpParams;

import java.util.Map;

/**
 * Parameters of one "action" request: the top-level fields (action, token, params, file ...)
 * that MTServerTalker sends, plus a request tag used to cancel the call.
 */
public class MTHttpParameters extends GSHttpParams {

    private String mRequestTag;

    /**
     * Adds every entry of the map as a top-level field.
     */
    public void setMap(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            setParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Tag of the HTTP call, for MTOKHttpClient.cancelAll. Null means the action id.
     */
    public void setRequestTag(String requestTag) {
        mRequestTag = requestTag;
    }

    public String getRequestTag() {
        return mRequestTag;
    }
}
