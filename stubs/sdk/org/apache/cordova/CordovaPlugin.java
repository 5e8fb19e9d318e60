// Stand-in for Apache Cordova (org.apache.cordova.CordovaPlugin): the base of the native plugins that the page calls
// through the CordovaWebView bridge.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    public CordovaPlugin() {
    }

    /** Called once, before the first execute. */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /**
     * Runs one action of the page. Returns false when the action is unknown; the page then gets an error.
     * Called on the UI thread.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** The result of an activity started through CordovaInterface.startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
