/*
 * Closes the dialog it is attached to and does nothing else, so choosing this button leaves the
 * user logged in.
 */
package com.garberia.nutriscale.more;

import android.content.DialogInterface;

//退出提示框之--取消注销
final class DismissClickListener implements DialogInterface.OnClickListener {
	final MoreFragment fragment;

	DismissClickListener(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
