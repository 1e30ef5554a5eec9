/*
 * Both methods ask ConnectivityManager for the active network and count a missing one as offline.
 * When offline, checkNetworkAndPrompt also shows a dialog offering network settings or cancel.
 */
package com.garberia.util.net;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.garberia.nutriscale.R;

/**
 * <p>
 * {@link #checkNetworkAndPrompt(Context context)} 检查网络连接 与
 * {@link #isNetworkAvailable(Context context)} 检查网络可用性
 * <p>
 */
public final class NetworkUtil {

	/**
	 * 检查网络是否在线并且是否可用,网络设置对话框
	 * @param context环境
	 * @return 网络是否正常
	 */
	public static boolean checkNetworkAndPrompt(Context context) {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		// 如果未连接网络，则向用户提示信息
		if (!flag) {
			// 网络设置提示信息
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setMessage(R.string.net_connect_prompt);
			// The context must be an Activity, because a dialog cannot be shown from the
			// application context.
			builder.setPositiveButton(R.string.net_connect_set,
					new NetworkSettingsListener(context)).setNeutralButton(
					R.string.cancel, new CancelListener());
			builder.create();
			builder.show();
		}
		// show() does not block, so false is returned while the dialog is still on screen.
		return flag;
	}

	/**
	 * 检查网络是否在线并且是否可用
	 * @param context环境
	 * @return 网络是否正常
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			return cwjManager.getActiveNetworkInfo().isAvailable();
		return false;
	}
}
