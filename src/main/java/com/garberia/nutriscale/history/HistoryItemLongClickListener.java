/*
 * Long-press handler for history rows. It reads the group position, child position and record id
 * from the pressed view's tags, stores them on the fragment as the current selection, and asks the
 * fragment to show the confirmation dialog.
 */
package com.garberia.nutriscale.history;

import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HistoryFragment	fragment;

	HistoryItemLongClickListener(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	@Override
	public boolean onItemLongClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
		// groupPosition记录点击条目所在的组别位置
		// childPosition记录点击条目所在的子项位置
		// recordId记录点击记录在数据库中的id
		LogUtil.verbose("HistoryFragment", "ItemLongClickListener：：" + (String) v.getTag(R.id.recordId));
		// Rows tagged with record id "-10000" are ignored. The recordId tag must be a non-null
		// String, or the cast or the equals call throws.
		if (!(((String) v.getTag(R.id.recordId)).equals("-10000"))) {
			fragment.selectedGroupPosition = (Integer) v.getTag(R.id.groupPosition);
			fragment.selectedChildPosition = (Integer) v.getTag(R.id.childPosition);
			fragment.selectedFoodId = (String) v.getTag(R.id.recordId);

			fragment.showConfirmDialog();// 点击后显示确认对话框
		}
		// Returning true consumes every long press, including ignored ones.
		return true;
	}
}
