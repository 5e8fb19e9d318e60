/*
 * Serves two Cordova actions to the web page: getAllNotifications answers with the stored
 * notifications as JSON text, and clearAllNotifications removes them all. initialize must run
 * before execute, because it creates the notification manager both actions use, built from the
 * application context.
 */
package com.ixrelor.moneytree.phonegap.widget;

import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.notification.MTNotificationManager;
import com.ixrelor.moneytree.notification.MTNotificationManagerImpl;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * phone gap 提醒服务类
 */
public class PGNotificationService extends CordovaPlugin {
    private static final String ACTION_GET_ALL_NOTIFICATIONS = "getAllNotifications";
    private static final String ACTION_CLEAR_ALL_NOTIFICATIONS = "clearAllNotifications";
    private MTNotificationManager notificationManager;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        if (action.equals(ACTION_GET_ALL_NOTIFICATIONS)) {
            List<?> notifyList = notificationManager.getAllNotificationList();
            String jsonData = FastJSONParser.convertObjToJson(notifyList);
            // A null conversion result is sent as "[]", so the page receives an empty list rather
            // than null.
            jsonData = jsonData == null ? "[]" : jsonData;
            callbackContext.success(jsonData);
            return true;
        } else if (action.equals(ACTION_CLEAR_ALL_NOTIFICATIONS)) {
            notificationManager.removeAllNotifications();
            callbackContext.success();
            return true;
        }
        // Any other action name returns false, which Cordova reports to the page as an invalid
        // action.
        return false;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        notificationManager = new MTNotificationManagerImpl(cordova.getActivity().getApplicationContext());
        super.initialize(cordova, webView);
    }
}
