/*
 * Opens the nutrition label screen for a tapped food row. It passes the record's food id and
 * weight, and plays a right-to-left slide transition.
 */
package com.garberia.nutriscale.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.history.NutritionLabelsActivity;
import com.garberia.util.entity.DietRecord;

/*
 * 食物点击事件
 */
final class FoodItemClickListener implements AdapterView.OnItemClickListener {
	final TodayDetailsActivity activity;

	FoodItemClickListener(TodayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row position indexes straight into the activity's foodList, which is the same list
		// the row adapter was built from.
		DietRecord dietRecord = (DietRecord) activity.foodList.get(position);
		Intent intent = new Intent(activity.context, NutritionLabelsActivity.class);
		intent.putExtra("ID", dietRecord.getFoodId());
		// The float weight is truncated, so 150.7 is sent as 150.
		intent.putExtra("weight", (int) dietRecord.getWeight());// 重量
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.next_slide_in_right,
				R.anim.next_slide_out_left);
	}
}
