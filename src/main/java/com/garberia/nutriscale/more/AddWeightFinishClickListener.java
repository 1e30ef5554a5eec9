/*
 * Click handler that finishes the AddWeightActivity passed in, ignoring which view was clicked.
 */
package com.garberia.nutriscale.more;

import android.view.View;

final class AddWeightFinishClickListener implements View.OnClickListener {
	final AddWeightActivity activity;

	AddWeightFinishClickListener(AddWeightActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
