/*
 * Logs the user out from a dialog button: it closes the dialog, clears stored user data through
 * MoreFragment, opens LoginActivity and finishes the fragment's host activity.
 */
package com.garberia.nutriscale.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.garberia.nutriscale.user.LoginActivity;

//退出提示框之--注销
final class LogoutClickListener implements DialogInterface.OnClickListener {
	final MoreFragment fragment;

	LogoutClickListener(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// User data is cleared before the login screen is started.
		MoreFragment.clearUserData();
		Intent intent = new Intent();
		intent.setClass(MoreFragment.activityContext, LoginActivity.class);
		fragment.startActivity(intent);
		// Finishing the host removes the current screen, so back does not lead to it after logout.
		fragment.getActivity().finish();
	}
}
