/*
 * Turns a tap in the FoodDetailsActivity list into a DietRecord and opens ToRecordedFoodActivity.
 * The record goes under the key dto, with the activity's weight and witchactivity set to 7. The
 * isCommon value picks the source: any non-zero value takes the ready-made DietRecord from
 * foodItems. Zero builds a new record from the DietFood at the same position in allFoods, copying
 * only its id and name.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.entity.DietFood;
import com.garberia.util.entity.DietRecord;

final class FoodDetailsItemClickListener implements AdapterView.OnItemClickListener {
	final FoodDetailsActivity activity;

	FoodDetailsItemClickListener(FoodDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		LogUtil.verbose("FoodDetailsActivity", "点击事件：：");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (this.activity.isCommon != 0) {
			DietRecord dto = new DietRecord();
			System.out.println("getID.............." + dto.getId());
			System.out.println("getName.............." + dto.getName());
			// The position indexes foodItems directly, so the rows must be in the same order as
			// that list.
			bundle.putSerializable("dto", (DietRecord) this.activity.foodItems
					.get(position));
		} else {
			System.out.println("position////" + position);
			System.out.println("lis////" + this.activity.allFoods.size());
			// The loop only acts when i equals position. A position at or beyond allFoods.size()
			// therefore leaves the bundle without a dto.
			for (int i = 0; i < this.activity.allFoods.size(); i++) {
				if (position == i) {
					DietRecord dto = new DietRecord();
					System.out.println("===00==="
							+ ((DietFood) this.activity.allFoods.get(i))
									.getId());
					System.out.println("===00==="
							+ ((DietFood) this.activity.allFoods.get(i))
									.getName());
					dto.setId(((DietFood) this.activity.allFoods.get(i))
							.getId());
					dto.setName(((DietFood) this.activity.allFoods.get(i))
							.getName());
					bundle.putSerializable("dto", dto);
				}
			}
		}
		bundle.putInt("witchactivity", 7);
		// The weight travels on unchanged from the activity, as it does on the search path in
		// SearchItemClickListener.
		bundle.putInt("weight", this.activity.weight);
		intent.putExtras(bundle);
		// An existing ToRecordedFoodActivity on the back stack is reused and the activities above
		// it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.activity.context, ToRecordedFoodActivity.class);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
