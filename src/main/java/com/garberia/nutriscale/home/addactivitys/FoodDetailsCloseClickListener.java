/*
 * Closes FoodDetailsActivity when its close view is clicked, which returns to the screen that
 * started it.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

final class FoodDetailsCloseClickListener implements View.OnClickListener {
	final FoodDetailsActivity activity;

	FoodDetailsCloseClickListener(FoodDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
