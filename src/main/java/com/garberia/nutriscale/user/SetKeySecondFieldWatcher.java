/*
 * Text watcher on the confirm-password field that mirrors the first field's watcher. After each
 * edit it re-runs SetKeyActivity.updateNextButton on both fields, so next is enabled only while
 * neither field is empty.
 */
package com.garberia.nutriscale.user;

import android.text.Editable;
import android.text.TextWatcher;

// 第二次输入密码框的监听器
final class SetKeySecondFieldWatcher implements TextWatcher {
	final SetKeyActivity activity;
	
	SetKeySecondFieldWatcher(SetKeyActivity activity) {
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
