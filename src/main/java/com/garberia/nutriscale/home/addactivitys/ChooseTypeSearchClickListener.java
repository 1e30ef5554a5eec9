/*
 * Opens SearchActivity from ChooseTypeoffoodActivity with the activity's weight, under the key
 * weight, as the only extra. Unlike a category tap, it sets no transition animation.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ChooseTypeSearchClickListener implements View.OnClickListener {
	final ChooseTypeoffoodActivity activity;

	ChooseTypeSearchClickListener(ChooseTypeoffoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(this.activity.context, SearchActivity.class);
		Bundle bd = new Bundle();
		bd.putInt("weight", this.activity.weight);
		it.putExtras(bd);
		this.activity.startActivity(it);
	}
}
