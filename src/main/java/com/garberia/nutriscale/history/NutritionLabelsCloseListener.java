/*
 * Click handler that finishes the nutrition label activity and closes its screen.
 */
package com.garberia.nutriscale.history;

import android.view.View;

final class NutritionLabelsCloseListener implements View.OnClickListener {

	final NutritionLabelsActivity	activity;

	NutritionLabelsCloseListener (NutritionLabelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
