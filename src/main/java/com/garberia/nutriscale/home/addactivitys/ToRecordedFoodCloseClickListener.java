/*
 * Closes ToRecordedFoodActivity without saving. Saving is done by ToRecordedFoodSaveClickListener.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

final class ToRecordedFoodCloseClickListener implements View.OnClickListener {
	final ToRecordedFoodActivity activity;

	ToRecordedFoodCloseClickListener(ToRecordedFoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
