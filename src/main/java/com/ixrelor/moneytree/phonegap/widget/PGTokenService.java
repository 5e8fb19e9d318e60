/*
 * Answers two Cordova bridge actions from web content: getAuthToken returns the current user's
 * token from the user-info manager, and changeSkin reads the stored app theme from private shared
 * preferences and reports it as a two-value skin code. Any other action returns false, so Cordova
 * treats it as not handled.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PGTokenService extends CordovaPlugin {

    /**
     *
     * @param action 请求类型
     * @param args 参数
     * @param callbackContext 回调接口
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {

        if(action.equals("getAuthToken")) {
            callbackContext.success(MTUserInfoManager.getInstance(cordova.getActivity()).getAuthToken());
            return true;
        }

        if (action.equals("changeSkin")) {
            SharedPreferences sp = cordova.getActivity()
                    .getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, Context.MODE_PRIVATE);

            // The theme defaults to 0 when nothing is stored. Stored values 0 and 1 map to skin
            // "1", and 2 and 3 map to skin "2", so a stored 3 sends "2".
            int theme = sp.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);

            switch (theme){
                case 0:
                case 1:
                    callbackContext.success("1");
                    break;
                case 2:
                case 3:
                    callbackContext.success("2");
                    break;
            }

            return true;
        }

        return false;
    }

}
