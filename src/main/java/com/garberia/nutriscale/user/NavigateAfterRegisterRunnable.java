/*
 * Posted by SetKeyHandler one second after a successful password submit, it picks the next screen
 * from the activity's isRegistration flag. It opens WelcomeActivity after registration and
 * UserLoginActivity after a reset.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;

import com.garberia.nutriscale.R;

final class NavigateAfterRegisterRunnable implements Runnable {
	final SetKeyHandler handler;
	
	NavigateAfterRegisterRunnable(SetKeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		if (handler.activity.isRegistration) {
			intent.setClass(handler.activity, WelcomeActivity.class);
		} else {
			intent.setClass(handler.activity, UserLoginActivity.class);
			// If a login screen is already in the task, CLEAR_TOP closes the screens above it
			// instead of stacking a new copy on top of them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		handler.activity.startActivity(intent);
		handler.activity.overridePendingTransition(R.anim.left_out, R.anim.left_in);
	}
}
