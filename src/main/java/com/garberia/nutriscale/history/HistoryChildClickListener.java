/*
 * Opens the nutrition label screen for a tapped history entry. It reads the record id and weight
 * from the shared static adapter, passes them as the "ID" and "weight" extras, and plays a
 * right-to-left slide transition.
 */
package com.garberia.nutriscale.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.garberia.nutriscale.R;

final class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {

	final HistoryFragment	fragment;

	HistoryChildClickListener(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	@Override
	@SuppressLint("NewApi")
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// A child whose record id is 0 opens nothing.
		if (HistoryFragment.historyAdapter.getRecordId(groupPosition, childPosition) != 0) {
			final Intent it = new Intent(HistoryFragment.context, NutritionLabelsActivity.class);
			it.putExtra("ID", HistoryFragment.historyAdapter.getRecordId(groupPosition,
					childPosition));
			it.putExtra("weight",
					HistoryFragment.historyAdapter.getWeight(groupPosition, childPosition));
			fragment.startActivity(it);
			fragment.getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}
		// Returning false leaves the click unconsumed in every case.
		return false;
	}
}
