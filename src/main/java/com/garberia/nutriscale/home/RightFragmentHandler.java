/*
 * Handles message codes for the home right fragment. Every listed code reloads its data, 1501
 * reloads targets first, and any other code is ignored.
 */
package com.garberia.nutriscale.home;

import android.os.Handler;
import android.os.Message;

import com.garberia.util.LogUtil;

final class RightFragmentHandler extends Handler {
	final HomeRightFragment fragment;

	RightFragmentHandler(HomeRightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.loadData();
			break;
		case 1000:
			// 添加食物成功的时候刷新布局
			LogUtil.error("HomeRightFragment", "添加食物成功，应该更新首页的显示。");
			fragment.loadData();
			break;
		case 1002:

			LogUtil.error("HomeRightFragment", "删除七天的食物成功：：");
			fragment.loadData();
			break;

		case 501:
			fragment.loadData();
			break;
		case 601:
			fragment.loadData();
			break;
		// Unlike the left handler, code 701 here reloads without refreshing a date.
		case 701:

			fragment.loadData();
			break;
		case 1501:
			// The member's targets are reloaded before the page so it reflects the new profile.
			HomeRightFragment.reloadTargets(fragment);
			fragment.loadData();
			break;

		}

	}
}
