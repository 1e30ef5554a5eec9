/*
 * Main-thread handler for UserLoginActivity's login results. Code 0 shows a loading message and
 * posts LoginFamilyRunnable with this handler one second later. Code 2201 opens WelcomeActivity.
 * Every other code shows the failure text and a toast with the ErrorMessages text for that code.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garberia.nutriscale.R;
import com.garberia.util.ToastUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.sync.ErrorMessages;

final class LoginHandler extends Handler {
	final UserLoginActivity activity;
		
	LoginHandler(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 登录成功
			LoadingDialog.show(R.string.text_login_loading);
			postDelayed(new LoginFamilyRunnable(this), 1000);
			break;
		case 2201: // 跳转到欢迎页面
			Intent intent = new Intent(activity, WelcomeActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.left_out, R.anim.left_in);
			break;
		default:
			// This branch also gets the 2000 that UserLoginActivity posts when starting the login
			// request throws.
			LoadingDialog.show(R.string.text_login_fail);
			ToastUtil.show(activity.context, ErrorMessages.getErrorMessage(activity.context, msg.what));
			break;
		}
	}
	
}
