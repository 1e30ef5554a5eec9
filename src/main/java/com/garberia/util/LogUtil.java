/*
 * Sends Android log calls through a single threshold: a call prints only when the static logLevel
 * is greater than that call's level. With the default of 6, all five levels print. Setting
 * logLevel to 3 keeps error (1) and warn (2) and drops info, debug and verbose.
 */
package com.garberia.util;

import android.util.Log;

public final class LogUtil {
	/**
	 * Public and mutable, so any caller can change the threshold for the whole process; a value of
	 * 1 or lower silences every call.
	 */
	public static int logLevel = 6;
	public static int levelError = 1;
	public static int levelWarn = 2;
	public static int levelInfo = 3;
	public static int levelDebug = 4;
	public static int levelVerbose = 5;

	public static void error(String tag, String info) {
		if (logLevel > levelError)
			Log.e(tag, info);
	}

	public static void warn(String tag, String info) {
		if (logLevel > levelWarn)
			Log.w(tag, info);
	}

	public static void info(String tag, String info) {
		if (logLevel > levelInfo)
			Log.i(tag, info);
	}

	public static void debug(String tag, String info) {
		if (logLevel > levelDebug)
			Log.d(tag, info);
	}

	public static void verbose(String tag, String info) {
		if (logLevel > levelVerbose)
			Log.v(tag, info);
	}

}
