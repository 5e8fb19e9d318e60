/*
 * Thin wrappers over android.util.Log that print only while the D flag is set, using either the
 * given tag or the shared default tag. D is computed once at class load from DC and MTConst.DEBUG.
 */
package com.ixrelor.moneytree.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * moneytree 日志打印类
 * 
 *
 */
public class MTLog {
	private static boolean DC = true;
	private static final String DTAG = "moneytree_fastlog";
	/**
	 * Public and not final, so other code can switch the gated logging on or off at run time.
	 */
	public static boolean D = DC && MTConst.DEBUG;

	public static void v(String tag, String msg) {
		if (D) {
			Log.v(tag, msg);
		}
	}

	public static void v(String msg) {
		if (D) {
			Log.v(DTAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (D) {
			Log.d(tag, msg);
		}
	}

	public static void d(String msg) {
		if (D) {
			Log.d(DTAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (D) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg) {
		if (D) {
			Log.i(DTAG, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (D) {
			Log.w(tag, msg);
		}
	}

	public static void w(String msg) {
		if (D) {
			Log.w(DTAG, msg);
		}
	}

	public static void e(String tag, String msg) {

		if (D) {
			// Null or empty messages are dropped without logging.
			if (TextUtils.isEmpty(msg))
				return;
			Log.e(tag, msg);

		}
	}

	/**
	 * The only method not gated by D: untagged errors are logged in every build, still skipping
	 * empty messages.
	 */
	public static void e(String msg) {
		if (TextUtils.isEmpty(msg))
			return;
		Log.e(DTAG, msg);
	}

	public static void state(String activityName, String string) {
		if (D) {
			Log.d("activity_state", activityName + string);
		}
	}

	public static void logUrl(String url) {
		if (D) {
			Log.i("url_test", url);
		}
	}

	public static void testJoe(String msg) {
		if (D) {
			Log.d("joeTes", msg);
		}
	}
}
