package com.ixrelor.moneytree.network;

/**
 * Receiver of the "action" requests sent through MTServerTalker.
 */
public interface OnResponseListener {

    /**
     * Called on the thread that made the request.
     *
     * @param response the raw reply text, or null when the request failed
     * @param tag      the action id the request was sent with
     * @param success  true when a reply body arrived with an HTTP 2xx status
     */
    void onResponse(Object response, String tag, boolean success);

    /**
     * While this returns true the reply is dropped.
     */
    boolean isDisable();
}
