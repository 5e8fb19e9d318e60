package com.ixrelor.moneytree.phonegap.widget;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通信plugin
 */
public class PGSuperbarService extends CordovaPlugin {
    /**
     * Only this action is handled; returning false for any other lets Cordova report the action as
     * unknown.
     */
    private static final String ACTION_ENABLE_FUNCTIONS = "enableFunction";

    /**
     *
     * @param action 请求类型
     * @param args 参数
     * @param callbackContext 回调接口
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        if(action.equals(ACTION_ENABLE_FUNCTIONS)) {
            // Each call gets its own runnable, which delivers through the Cordova interface.
            // Delivery happens later on the UI thread. success() is sent right after posting,
            // before run() has executed.
            cordova.getActivity().runOnUiThread(new MessageRunnable(args, cordova));
            callbackContext.success();
            return true;
        }
        return false;
    }

    public static class MessageRunnable implements Runnable {
        private Object msg;
        private CordovaInterface cordovaInterface;

        public MessageRunnable() {
        }

        public MessageRunnable(Object msg, CordovaInterface cordovaInterface) {
            this.msg = msg;
            this.cordovaInterface = cordovaInterface;
        }

        @Override
        public void run() {
            // Receivers see the id "functions" with the raw JSONArray args as payload.
            cordovaInterface.onMessage("functions", msg);
        }
    }

}
