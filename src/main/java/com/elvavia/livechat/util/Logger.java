/*
 * Gates Android logging on the static level: debug logs only at 0 or below, and errors at 3 or
 * below.
 */
package com.elvavia.livechat.util;

import android.util.Log;

public final class Logger {
	public static int level = 3;

	public static void debug(String tag, String msg) {
		if (level <= 0)
			Log.d(tag, msg);
	}
	
	public static void error(String tag, String msg){
		if (level <= 3)
			Log.e(tag, msg);
	}
}
