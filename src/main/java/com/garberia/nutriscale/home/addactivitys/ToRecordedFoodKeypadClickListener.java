/*
 * Edits the static currentWeight of ToRecordedFoodActivity from keypad taps. It matches the
 * clicked view id against numberKeyIds, then always redraws through showCurrentWeight.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.view.View;

final class ToRecordedFoodKeypadClickListener implements View.OnClickListener {
	final ToRecordedFoodActivity activity;

	ToRecordedFoodKeypadClickListener(ToRecordedFoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int i;
		// keys 0-9 append a digit while the value stays below four digits
		if (ToRecordedFoodActivity.currentWeight < 1000) {
			for (i = 0; i < 10; i++) {
				if (v.getId() == activity.numberKeyIds[i]) {
					ToRecordedFoodActivity.currentWeight = (ToRecordedFoodActivity.currentWeight * 10)
							+ i;
				}
			}
		}
		// key 11 deletes the last digit, 12 hides the keypad, 13 clears
		for (i = 10; i < activity.numberKeyIds.length; i++) {
			// Index 10 matches no action here.
			if (v.getId() == activity.numberKeyIds[i] && i != 10) {
				if (i == 11) {
					// Integer division drops the last digit, so 1234 becomes 123.
					ToRecordedFoodActivity.currentWeight /= 10;
				} else if (i == 12) {
					this.activity.keyboardPanel.setVisibility(View.INVISIBLE);
				} else if (i == 13) {
					ToRecordedFoodActivity.currentWeight = 0;
				}
			}
		}
		ToRecordedFoodActivity.showCurrentWeight(this.activity);
	}
}
