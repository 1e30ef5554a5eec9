/*
 * Opens AddDateActivity from the weight screen with a slide-in transition. The extras carry the
 * chosen target weight, the current weight, the witch, isAdd, close and Login flags, the family
 * object and the avatar file name, each under a fixed key.
 */
package com.garberia.nutriscale.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

final class AddWeightNextClickListener implements View.OnClickListener {

	final AddWeightActivity activity;

	AddWeightNextClickListener(AddWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LogUtil.verbose("AddWeightActivity", "valueText.getText().toString();::" + activity.idealWeight);

		Intent intent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putFloat("weightValue", activity.targetWeight);
		// The cast truncates, e.g. 65.8 becomes 65.
		localBundle.putInt("weight", (int) activity.weight);
		localBundle.putBoolean("witch", activity.witchFlag);
		localBundle.putSerializable("family", activity.passedFamily);
		localBundle.putBoolean("isAdd", activity.isAdd);
		localBundle.putBoolean("close", activity.closeFlag);
		localBundle.putBoolean("Login", activity.loginFlag);
		localBundle.putString("fileName", activity.fileName);
		intent.putExtras(localBundle);
		intent.setClass(activity.context, AddDateActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

}
