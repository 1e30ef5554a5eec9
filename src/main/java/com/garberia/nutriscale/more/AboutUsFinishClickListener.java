/*
 * Closes the AboutUsActivity it was built with when clicked, whatever view was clicked, by calling
 * finish on it.
 */
package com.garberia.nutriscale.more;

import android.view.View;

final class AboutUsFinishClickListener implements View.OnClickListener {

	/**
	 * AboutUsActivity的上下文
	 */
	final AboutUsActivity activity;

	/**
	 * 点击结束AboutUsActivity
	 */
	AboutUsFinishClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
