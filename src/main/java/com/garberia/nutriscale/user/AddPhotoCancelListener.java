/*
 * Click listener that closes the AddPhotoActivity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package com.garberia.nutriscale.user;

import android.view.View;
import android.view.View.OnClickListener;

// 关闭页面的监听器
final class AddPhotoCancelListener implements OnClickListener {
	final AddPhotoActivity activity;

	AddPhotoCancelListener(AddPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
