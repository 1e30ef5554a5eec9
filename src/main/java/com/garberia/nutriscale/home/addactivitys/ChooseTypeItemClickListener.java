/*
 * Opens FoodDetailsActivity for the tapped row of the ChooseTypeoffoodActivity category list. It
 * passes the category name and the activity's weight. The row whose name equals the frequent-foods
 * title string gets iscommon 0 and no id. Every other row gets iscommon 1 and its category id
 * under ID.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.entity.FoodCategory;

final class ChooseTypeItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseTypeoffoodActivity activity;

	ChooseTypeItemClickListener(ChooseTypeoffoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.verbose("ChooseTypeoffoodActivity", "position::" + position);
		// The cast assumes foodTypes holds FoodCategory objects in the same order as the list
		// rows, so the row position indexes it directly.
		FoodCategory category = (FoodCategory) activity.foodTypes.get(position);
		Intent it = new Intent(activity.context, FoodDetailsActivity.class);
		Bundle bd = new Bundle();
		bd.putString("Name", category.getName());
		// the "frequent foods" entry has no category id
		if (category.getName().equals(activity.getResources().getString(R.string.home_edit_activity_frinqurnttitle))) {
			bd.putInt("iscommon", 0);
			bd.putInt("weight", activity.weight);
		} else {
			bd.putInt("iscommon", 1);
			bd.putInt("ID", category.getId());
			bd.putInt("weight", activity.weight);
		}
		it.putExtras(bd);
		activity.startActivity(it);
		activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
