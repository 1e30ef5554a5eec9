/*
 * Opens the nutrition label screen for a tapped food row. It reads the food name from the row
 * view, looks the food up by that name, and starts NutritionLabelsActivity with the food's id and
 * a weight of 100.
 */
package com.garberia.nutriscale.home.todatedetailsactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.history.NutritionLabelsActivity;
import com.garberia.util.entity.FoodItem;

import java.util.List;

final class NutritionItemClickListener implements OnItemClickListener {
    final ToDateDetailslistActivity activity;

    NutritionItemClickListener(final ToDateDetailslistActivity toDateDetailslistActivity) {
        activity = toDateDetailslistActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long rowId) {
        // the first text of the row holds the food name
        final LinearLayout linearLayout = (LinearLayout) view;
        // This relies on the row layout: a LinearLayout whose first child is a LinearLayout, whose
        // first child is the name TextView. Any other row structure fails these casts.
        final LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(0);
        final TextView textView = (TextView) linearLayout2.getChildAt(0);

        final List<?> items = activity.dataSource.findFoodsByName(textView.getText().toString());
        // When several foods share the name, the first result wins. An empty result makes get(0)
        // throw.
        final int id = ((FoodItem) items.get(0)).getId();
        final Intent intent = new Intent(activity.context, NutritionLabelsActivity.class);
        intent.putExtra("ID", id);
        // The label screen is always opened for a weight of 100, whatever was listed.
        intent.putExtra("weight", 100);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.scale, R.anim.setlacy);
    }
}
