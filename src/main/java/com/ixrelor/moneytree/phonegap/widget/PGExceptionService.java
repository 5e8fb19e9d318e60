/*
 * Cordova plugin that accepts only the showException action, reads an integer code from the first
 * argument and logs it; every other action returns false.
 */
package com.ixrelor.moneytree.phonegap.widget;

import com.ixrelor.moneytree.util.MTLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PGExceptionService extends CordovaPlugin {

	@Override
	public boolean execute(String aAction, JSONArray a_body,
			CallbackContext aCallbackContext) throws JSONException {
		boolean bOk = true;

		if (aAction.equals(PGAction.SHOW_EXCEPTION)) {

			super.cordova.getActivity();

			// getInt throws JSONException when the first argument is missing or not numeric.
			int code = a_body.getInt(0);

			MTLog.d("", "exception code=" + code);

		} else {

			bOk = false;

		}
		return bOk;
	}

}
