/*
 * Base Activity for screens. onCreate hides the title bar and stores the application object as
 * Config, with this activity as context. initSettings and initFoodWeightHandler need that Config,
 * so subclasses must call them after super.onCreate. The empty init hooks are for subclasses to
 * override. finish picks an exit animation from animType, and onResume and onPause report to
 * MobclickAgent.
 */
package com.garberia.util.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.garberia.util.LogUtil;
import com.garberia.nutriscale.R;
import com.garberia.util.config.AppConfig;
import com.garberia.util.config.Config;
import com.garberia.util.threadpool.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class MyActivity extends Activity {

	/**
	 * Subclasses set this; sendMessage drops messages while it is null.
	 */
	protected Handler messageHandler;
	protected Handler foodWeightHandler;

	public Context context;

	public Activity activity;

	public Config appConfig;
	
	/**
	 * The default of -1 falls to the default case, which plays the same right-in/right-out
	 * animation as 2.
	 */
	protected int animType = -1;

	/**
	 * 取得软件版本号
	 */
	protected final String getVersionName() {
		// Puts "v" before the package's versionName, so "2.3" gives "v2.3". If the package lookup
		// fails, "v1.0" is returned.
		PackageManager manager = this.getPackageManager();
		String version;
		try {
			version = "v"
					+ manager.getPackageInfo(this.getPackageName(), 0).versionName;
			LogUtil.verbose("MyActivity", "version::" + version);
		} catch (PackageManager.NameNotFoundException e) {
			version = "v1.0";
			e.printStackTrace();
		}
		return version;
	}

	protected void initData() {
	}

	protected void initView() {
	}

	protected void initListener() {
	}

	protected void initSettings() {
		// TW maps to "cht" and CN to "chs"; every other country, including an empty one, maps to
		// "chu".
		if (Locale.getDefault().getCountry().equals("TW")) {
			// 繁体
			AppConfig.language = "cht";
		} else if (Locale.getDefault().getCountry().equals("CN")) {
			// 简体
			AppConfig.language = "chs";
		} else {
			AppConfig.language = "chu";
		}
		// A pool is created only when the application has none, so all screens share one.
		if (appConfig.getWorkerPool() == null) {
			ThreadPoolManager wp = new ThreadPoolManager();
			appConfig.setWorkerPool(wp);
		}
	}

	protected void initFoodWeightHandler() {
		
		foodWeightHandler = new MyActivityHandler(MyActivity.this);
		LogUtil.verbose("MyActivity", "显示蓝牙传输过来的食物重量。");
		appConfig.setMainBoothFoddHandler(foodWeightHandler);
	}

	public final void sendMessage(final int what, final Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		LogUtil.verbose("sendMsg", "msg.what=" + msg.what);
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before setContentView, so subclasses set their content after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This throws ClassCastException unless the application object is a Config.
		appConfig = (Config) getApplicationContext();
		context = this;
		activity = this;
	}
	
	@Override
	public void finish() {
		super.finish();
		switch (animType) {
		case 1:
			overridePendingTransition(R.anim.animate_left_in,
					R.anim.animate_left_out);
			break;
		case 2:
			overridePendingTransition(R.anim.animate_right_in,
					R.anim.animate_right_out);
			break;
		case 3:
			overridePendingTransition(R.anim.main_in, R.anim.bluetooth_disconnect_out);
			break;
		case 4:
			overridePendingTransition(R.anim.main_in, R.anim.account_out);
			break;
		default:
			overridePendingTransition(R.anim.animate_right_in,
					R.anim.animate_right_out);
			break;
		}
		LogUtil.debug("test", "anim::"+animType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
