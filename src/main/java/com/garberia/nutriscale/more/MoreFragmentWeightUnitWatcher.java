package com.garberia.nutriscale.more;

import android.text.Editable;
import android.text.TextWatcher;

import com.garberia.util.LogUtil;
import com.garberia.util.preferences.SyncTimestamps;

/**
 * On every change, re-reads weightUnitText and stores the weight unit preference.
 */
final class MoreFragmentWeightUnitWatcher implements TextWatcher {

	final MoreFragment fragment;

	MoreFragmentWeightUnitWatcher(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The gram unit is stored only when weightUnitText equals gramLabel; any other text stores
		// false. The Editable argument is not read.
		if (fragment.weightUnitText.getText().toString()
				.equals(fragment.gramLabel)) {
			LogUtil.verbose("MoreFragment", "改变重量单位g");
			SyncTimestamps
					.setWeightUnit(MoreFragment.activityContext, true);
		} else {
			LogUtil.verbose("MoreFragment", "改变重量单位angsi");
			SyncTimestamps.setWeightUnit(
					MoreFragment.activityContext, false);
		}
		// Listeners are notified only after the preference is written.
		MoreFragment.config.sendUnitHandler();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
