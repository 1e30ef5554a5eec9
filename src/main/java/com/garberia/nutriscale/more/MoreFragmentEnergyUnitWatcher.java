package com.garberia.nutriscale.more;

import android.text.Editable;
import android.text.TextWatcher;

import com.garberia.util.LogUtil;
import com.garberia.util.preferences.SyncTimestamps;

/**
 * On every change, re-reads energyUnitText and stores the energy unit preference.
 */
final class MoreFragmentEnergyUnitWatcher implements TextWatcher {

	final MoreFragment fragment;

	MoreFragmentEnergyUnitWatcher(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// kcal is stored only when energyUnitText equals kcalLabel; any other text stores false. The
		// Editable argument is not read.
		if (this.fragment.energyUnitText.getText().toString()
				.equals(this.fragment.kcalLabel)) {
			LogUtil.verbose("MoreFragment", "改变能量单位kcal");
			SyncTimestamps.setEnergyUnit(
					MoreFragment.activityContext, true);
		} else {
			SyncTimestamps.setEnergyUnit(
					MoreFragment.activityContext, false);
			LogUtil.verbose("MoreFragment", "改变能量单位kj");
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
