/*
 * Dispatches message codes for the home left fragment. Most codes reload its data, a food add also
 * queues a cloud sync, and the sync starts only when a network is available.
 */
package com.garberia.nutriscale.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.net.NetworkUtil;
import com.garberia.util.sync.SyncStarter;

final class LeftFragmentHandler extends Handler {
	final HomeLeftFragment fragment;

	LeftFragmentHandler(HomeLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// 添加食物成功的时候刷新布局
			LogUtil.error("HomeLeftFragment", "添加食物成功，应该更新首页的显示。");
			fragment.loadData();
			// Asks the fragment to send code 401, so the sync branch runs after the reload.
			fragment.sendMessageWhat(401);
			break;
		case 1001:

			LogUtil.error("HomeLeftFragment", "删除当天的食物成功：：");
			// No break follows, so a deletion also runs the 401 sync branch below.
			fragment.loadData();
			
		case 401:
			// 云同步
			if (NetworkUtil.isNetworkAvailable(HomeLeftFragment.activityContext)) {
				SyncStarter.startSync(HomeLeftFragment.activityContext, fragment.handler);
			} else {
				// Without a network the user only sees a toast and no sync starts.
				Toast.makeText(HomeLeftFragment.activityContext,
						R.string.sync_network_not_available, 1000).show();
			}
			
			break;
		case 501:
			fragment.loadData();

			break;
		case 601:
			fragment.loadData();
			break;
		case 701:
			// refreshDate runs before loadData, so the reload happens after the date update.
			fragment.refreshDate();
			fragment.loadData();
			break;
		case 1501:
			// The member's targets are reloaded before the page so it shows the new profile.
			HomeLeftFragment.reloadTargets(fragment);
			fragment.loadData();
			break;
			// Any code not listed closes the loading dialog and reloads nothing.
			default:
				
				LoadingDialog.dismiss();
			break;
		case 0:
			// Code 0 always reloads, but the dialog steps and the flag reset happen only while
			// AppConfig.updating is true.
			if (AppConfig.updating == true) {
				// 云同步
				LoadingDialog.show(R.string.sync_sync_success);
				AppConfig.updating = false;
				LoadingDialog.dismiss();
			}
			fragment.loadData();
			
		}

	}
}
