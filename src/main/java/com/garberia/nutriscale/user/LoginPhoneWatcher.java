/*
 * Text watcher on the login account field. After each edit it re-checks both fields through
 * UserLoginActivity.refreshLoginButton, so login is enabled only when neither field is empty, and
 * its two other callbacks do nothing.
 */
package com.garberia.nutriscale.user;

import android.text.Editable;
import android.text.TextWatcher;

// 登录页面电话号码监听器
final class LoginPhoneWatcher implements TextWatcher {
	final UserLoginActivity activity;
	
	LoginPhoneWatcher(UserLoginActivity activity) {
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
