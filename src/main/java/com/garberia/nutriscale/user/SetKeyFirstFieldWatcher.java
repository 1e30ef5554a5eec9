/*
 * Text watcher on the first new-password field. After each edit it passes both password fields to
 * SetKeyActivity.updateNextButton, so next stays enabled only while both hold text, and its other
 * two callbacks do nothing.
 */
package com.garberia.nutriscale.user;

import android.text.Editable;
import android.text.TextWatcher;

// 第一次输入密码框的监听器
final class SetKeyFirstFieldWatcher implements TextWatcher {
	final SetKeyActivity activity;
	
	SetKeyFirstFieldWatcher(SetKeyActivity activity) {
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
		SetKeyActivity.updateNextButton(activity, activity.editText_password, activity.editText_passwordAgain);

	}
	
}
