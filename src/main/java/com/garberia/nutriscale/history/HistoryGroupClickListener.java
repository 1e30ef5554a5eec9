/*
 * When a day group is tapped, reloads that day's diet records for the user's family from the DAO.
 * It converts them into parallel arrays and hands them to the shared adapter for that group. The
 * list then performs its normal expand or collapse.
 */
package com.garberia.nutriscale.history;

import android.view.View;
import android.widget.ExpandableListView;

import com.garberia.util.LogUtil;
import com.garberia.util.entity.DietRecord2;

import java.util.List;

final class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final HistoryFragment	fragment;

	HistoryGroupClickListener(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		LogUtil.verbose("HistoryFragment", "组别点击::" + groupPosition);

		// dates[groupPosition] is the day key of the tapped group, so groupPosition must be a
		// valid index into dates.
		List<DietRecord2> dietRecord2s = HistoryFragment.dietDao.listByUserAndKey(HistoryFragment.userInfo.getFamilyId(),
				HistoryFragment.dates[groupPosition]);

		// 将集合转换为数组：食物名称、记录id、日期、编码、重量
		int new_DR2_length = dietRecord2s.size();
		String[] historyFoodName = new String[new_DR2_length];
		String[] date = new String[new_DR2_length];
		int[] ids = new int[new_DR2_length];
		String[] code = new String[new_DR2_length];
		int[] weight = new int[new_DR2_length];
		// Index i holds the same record in every array, so the name, id, weight and code arrays
		// stay aligned.
		for (int i = 0; i < new_DR2_length; i++) {
			DietRecord2 dietRecord2 = dietRecord2s.get(i);

			code[i] = dietRecord2.getDietId();

			historyFoodName[i] = dietRecord2.getFoodName();
			ids[i] = dietRecord2.getFoodId();
			weight[i] = (int) dietRecord2.getWeight();
			date[i] = dietRecord2.getDate();

			LogUtil.verbose("HistoryFragment", "记录：：食物添加的日期是：：" + "groupPosition::" + dietRecord2.getDate());
		}

		// A day with no records leaves the adapter's existing data for the group as it was.
		if (dietRecord2s.size() != 0) {// 更新该组别的数据

			HistoryFragment.historyAdapter.setData(historyFoodName, ids, groupPosition, weight, code);
			// 意味着垂直方向有数据集合的改变
			HistoryFragment.historyAdapter.notifyDataSetChanged();
		}
		// Returning false lets the list carry out its default expand or collapse of the group.
		return false;// 处理子项监听器的出现
	}
}
