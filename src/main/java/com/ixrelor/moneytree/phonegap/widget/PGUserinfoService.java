/*
 * Gives web content the logged-in user's name through the Cordova bridge. It first checks for an
 * auth token, and when there is none it opens the login screen instead of answering.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGUserinfoService extends CordovaPlugin {

    public static String USER_NAME = "username";
    public static String VERSION_NAME = "versionName";

    private MTUserInfoManager userInfo;

    public PGUserinfoService() {

    }

    /*
     *
     * @param action 请求类型
     *
     * @param args 参数
     *
     * @param callbackContext 回调接口
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {

        Activity activity = cordova.getActivity();
        userInfo = MTUserInfoManager.getInstance(activity);

        // The token check runs before the action is compared. Without a token, every action,
        // including unknown ones, starts login with request code 256 and returns true, and the
        // callback gets no result.
        if (TextUtils.isEmpty(userInfo.getAuthToken())) {
            Intent intent = new Intent(activity,MTLoginActivity.class);
            activity.startActivityForResult(intent, 256);
            return true;
        }

        if (action.equals("getUserInfo")) {
            String userName = userInfo.getUserName();

            JSONObject json = new JSONObject();
            // Only the name is sent, as a JSON object under the key "username".
            json.put("username", userName);

            callbackContext.success(json);
            return true;
        }

        return false;
    }

}
