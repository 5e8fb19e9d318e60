/*
 * Wraps android.util.Log so that each call prints only while the static LOG_ENABLE is true. As an
 * Observer, each update copies MTConst.DEBUG into that flag; before the first update it stays
 * false.
 */
package com.ixrelor.moneytree.jpush;

import android.util.Log;

import com.ixrelor.moneytree.util.MTConst;

import java.util.Observable;
import java.util.Observer;

public class Logger implements Observer {
	public static boolean LOG_ENABLE;

	public static void i(String tag, String log) {
		if (LOG_ENABLE) {
			Log.i(tag, log);
		}
	}

	public static void v(String tag, String log) {
		if (LOG_ENABLE) {
			Log.v(tag, log);
		}
	}

	public static void d(String tag, String log) {
		if (LOG_ENABLE) {
			Log.d(tag, log);
		}
	}

	public static void w(String tag, String log) {
		if (LOG_ENABLE) {
			Log.w(tag, log);
		}
	}

	public static void e(String tag, String log) {
		if (LOG_ENABLE) {
			Log.e(tag, log);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		LOG_ENABLE = MTConst.DEBUG;

	}
}
