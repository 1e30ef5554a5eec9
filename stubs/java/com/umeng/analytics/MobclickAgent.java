/*
 * Both hooks do nothing here, whereas Umeng's SDK records page sessions.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (not rebuilt). The served com.umeng.umsdk:analytics jar
 * needs com.umeng.commonsdk, which no registry serves, so its onResume fails under Robolectric.
 * The app only reports page starts and ends; this stand-in records nothing and sends nothing.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
