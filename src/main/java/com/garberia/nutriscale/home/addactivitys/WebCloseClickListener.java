/*
 * Closes WebActivity when its close view is clicked.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

final class WebCloseClickListener implements View.OnClickListener {
	final WebActivity activity;

	WebCloseClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
