/*
 * Starts the food recording screen from the home fragment, tags the request with witchactivity 6,
 * then plays a right-to-left slide.
 */
package com.garberia.nutriscale.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.addactivitys.ToRecordedFoodActivity;

final class RecordFoodClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	RecordFoodClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The target screen receives 6 under the key witchactivity.
		bundle.putInt("witchactivity", 6);
		intent.putExtras(bundle);
		intent.setClass(HomeFragment.activityContext,
				ToRecordedFoodActivity.class);
		fragment.startActivity(intent);
		// The transition is set on the host activity because a Fragment has no
		// overridePendingTransition of its own.
		fragment.getActivity().overridePendingTransition(R.anim.next_slide_in_right,
				R.anim.next_slide_out_left);
	}
}
