/*
 * Text watcher on the login password field. After each edit it re-runs UserLoginActivity's button
 * check on both the account and password fields, so login is enabled only while both are
 * non-empty.
 */
package com.garberia.nutriscale.user;

import android.text.Editable;
import android.text.TextWatcher;

// 登录页面密码监听器
final class LoginPasswordWatcher implements TextWatcher {
	final UserLoginActivity activity;
		
	LoginPasswordWatcher(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		UserLoginActivity.refreshLoginButton(activity, activity.editText_account, activity.editText_password);
	}
	
}
