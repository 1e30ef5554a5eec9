/*
 * Closes the food-category screen when its back arrow is tapped, returning to the screen below it.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

/**
 * 返回箭头监听
 * 
 */
final class ChooseTypeFinishListener implements
		View.OnClickListener {
	private final ChooseTypeoffoodActivity activity;

	ChooseTypeFinishListener(ChooseTypeoffoodActivity chooseTypeoffoodActivity) {
		activity = chooseTypeoffoodActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
