/*
 * Main-thread handler for results from SetKeyActivity's tasks. Code 0 shows a registration or
 * reset success message, chosen by isRegistration, and posts NavigateAfterRegisterRunnable one
 * second later. Any other code dismisses the loading dialog and toasts the ErrorMessages text for
 * that code.
 */
package com.garberia.nutriscale.user;

import android.os.Handler;
import android.os.Message;

import com.garberia.nutriscale.R;
import com.garberia.util.ToastUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.sync.ErrorMessages;

final class SetKeyHandler extends Handler {
	final SetKeyActivity activity;

	SetKeyHandler(SetKeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.isRegistration) {
				LoadingDialog.show(R.string.register_success);
			} else {
				LoadingDialog.show(R.string.forgotpwd_success);
			}
			postDelayed(new NavigateAfterRegisterRunnable(this), 1000);
		} else {
			LoadingDialog.dismiss();
			ToastUtil.show(activity.context, ErrorMessages.getErrorMessage(activity.context, msg.what));
		}
	}
}
