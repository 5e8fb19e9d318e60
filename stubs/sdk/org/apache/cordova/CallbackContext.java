// Stand-in for Apache Cordova (org.apache.cordova.CallbackContext): sends one plugin call's result back to the page.
// It may be called from any thread, also after execute has returned; the result reaches the page on the UI thread
// through cordova.callbackFromNative. A call answers once: later results are dropped.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
    private static final String TAG = "CallbackContext";

    /** Result statuses as cordova.js numbers them. */
    static final int STATUS_OK = 1;
    static final int STATUS_CLASS_NOT_FOUND = 2;
    static final int STATUS_INVALID_ACTION = 7;
    static final int STATUS_JSON_EXCEPTION = 8;
    static final int STATUS_ERROR = 9;

    private final String mCallbackId;
    private final CordovaWebView mWebView;
    private boolean mFinished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void success() {
        send(true, STATUS_OK, null);
    }

    public void success(String message) {
        send(true, STATUS_OK, message == null ? "null" : JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        send(true, STATUS_OK, message == null ? "null" : message.toString());
    }

    public void error(String message) {
        error(STATUS_ERROR, message);
    }

    void error(int status, String message) {
        send(false, status, JSONObject.quote(message));
    }

    /** @param jsonMessage the message as a JavaScript literal, or null for none */
    private void send(boolean success, int status, String jsonMessage) {
        synchronized (this) {
            if (mFinished) {
                LOG.d(TAG, "Callback " + mCallbackId + " already answered, result dropped");
                return;
            }
            mFinished = true;
        }
        mWebView.sendJavascript("window.cordova&&cordova.callbackFromNative&&cordova.callbackFromNative("
                + JSONObject.quote(mCallbackId) + "," + success + "," + status + ","
                + (jsonMessage == null ? "[]" : "[" + jsonMessage + "]") + ",false);");
    }
}
