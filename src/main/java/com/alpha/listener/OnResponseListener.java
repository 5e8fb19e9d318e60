package com.alpha.listener;

import java.util.Map;

/**
 * Receiver of GSServerTalker requests. The reply is delivered on the caller's thread.
 */
public interface OnResponseListener {

    /**
     * @param result   what the ResponseHandler made of the reply (binary requests: byte[]), or null
     *                 on failure
     * @param taskId   the id the request was started with
     * @param userData the map passed along with the request
     */
    void onResponse(Object result, String taskId, Map<String, Object> userData);

    /**
     * While this returns false the reply is dropped.
     */
    boolean isListenerAvailable();
}
