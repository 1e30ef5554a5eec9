/*
 * Opens ToRecordedFoodActivity for a tapped search result. The bundle holds the DietRecord at that
 * position of searchResults under dto, the activity's weight, and witchactivity 7. This matches
 * the bundle that FoodDetailsItemClickListener builds.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.util.entity.DietRecord;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		DietRecord record = new DietRecord();
		// SearchResultHandler replaces searchResults and the adapter together, so the position
		// refers to the list currently shown.
		record = (DietRecord) this.activity.searchResults.get(position);
		Intent it = new Intent();
		Bundle bd = new Bundle();
		bd.putInt("witchactivity", 7);
		bd.putSerializable("dto", record);
		bd.putInt("weight", this.activity.weight);
		it.putExtras(bd);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.setClass(this.activity.context, ToRecordedFoodActivity.class);
		this.activity.startActivity(it);
		this.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
