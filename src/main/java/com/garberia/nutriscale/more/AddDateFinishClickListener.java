/*
 * Click handler that finishes the AddDateActivity given at construction, whatever view was
 * clicked.
 */
package com.garberia.nutriscale.more;

import android.view.View;

final class AddDateFinishClickListener implements android.view.View.OnClickListener {

	final AddDateActivity activity;

	AddDateFinishClickListener(AddDateActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();

	}

}
