/*
 * Reads the app's versionCode from the package manager, with 1 as the fallback when the package
 * info cannot be found.
 */
package com.garberia.util.db;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 软件版本号，也是数据库的版本号。
 */
public final class AppVersion {

	private AppVersion() {
	}

	/**
	 * The manifest's versionCode, or 1 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			// Flag 0 asks for no extra package details; only versionCode is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
