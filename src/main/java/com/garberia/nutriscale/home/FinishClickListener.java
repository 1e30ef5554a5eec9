/*
 * Finishes the held TodayDetailsActivity on any click, so that screen closes.
 */
package com.garberia.nutriscale.home;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final TodayDetailsActivity activity;

	FinishClickListener(TodayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.finish();
	}
}
