/*
 * Starts a background sync: it shows a loading dialog when AppConfig.updating is set and runs a
 * SyncTask on a new thread. Its static fields are state that SyncTask fills and reads, including
 * the retry counter that carries over across restarted tasks.
 */
package com.garberia.util.sync;

import android.content.Context;
import android.os.Handler;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.config.Config;
import com.garberia.util.dialog.LoadingDialog;

import java.util.List;

public final class SyncStarter {


	// 用于同步的时间戳
	static String timestamp;
	// 用于解析同步json
	static List dietList;
	static Config config;
	/**
	 * 同步重复次数
	 */
	static int retryCount=0;
	
	
	/**
	 * 开始同步
	 * @param context
	 * @param mHandler 
	 */
	public static void startSync(final Context context,final Handler mHandler){
		// 在后台同步数据
		try {
			if(AppConfig.updating){
	        	// 显示加载提示
	        	LoadingDialog.show(context, R.string.sync_loading);
	        }
			ThreadUtil.startThread(new SyncTask(context, mHandler));
		} catch (Exception e) {
			if(AppConfig.updating){
				// 关闭提示Dialog
				LoadingDialog.dismiss();
			}
			e.printStackTrace();
			// Code 2000 is the one ErrorMessages maps to the network error text.
			config.sendMainHandlerSycnHandler(2000, null);
			LogUtil.verbose("SynchronousDietThread","无返回值2");
		}
	}
	
}
