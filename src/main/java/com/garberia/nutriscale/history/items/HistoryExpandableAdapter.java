/*
 * Supplies the history list: each group is one date string, and each child is one food eaten that
 * day, drawn from parallel per-group arrays of names, record ids, weights and DietIDs. The
 * constructor sizes the outer arrays to the number of dates and fills one group through setData;
 * other groups stay empty until later setData calls. The adapter does not notify the list itself,
 * so callers must refresh the list after setData. Each row view carries the tags recordId,
 * groupPosition and childPosition, which let the long-click path tell a day row from a food row
 * and find the record to delete.
 */
package com.garberia.nutriscale.history.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.UnitConverter;
import com.garberia.util.preferences.SyncTimestamps;

/**
 * 历史记录列表的适配器：组别是有记录的日期，子项是该日吃过的食物及其重量。
 * A group's children are known only once setData (or the constructor) has filled them; until then
 * the group has none.
 */
public final class HistoryExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to inflate rows, read strings and read the weight-unit setting.
	 */
	private final Context context;
	/**
	 * The array passed in is kept rather than copied, so the group count follows that exact array
	 * object.
	 */
	private final String[] dates;
	/**
	 * Indexed [group][child]. A group's four inner arrays run in parallel and must be the same
	 * length, because getChildrenCount counts only names.
	 */
	private final String[][] names;
	private final int[][] ids;
	private final int[][] weights;
	private final String[][] codes;

	/**
	 * groupPosition must be a valid index into dates; with an empty dates array, the setData call
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public HistoryExpandableAdapter(Context context, String[] names, int[] ids, String[] dates,
			int[] weights, int groupPosition, String[] codes) {
		this.context = context;
		this.dates = dates;
		this.names = new String[dates.length][];
		this.ids = new int[dates.length][];
		this.weights = new int[dates.length][];
		this.codes = new String[dates.length][];
		setData(names, ids, groupPosition, weights, codes);
	}

	/** 更新一个组别的子项数据 */
	public void setData(String[] names, int[] ids, int groupPosition, int[] weights, String[] codes) {
		// Replaces the group's arrays by reference. An index outside 0..dates.length-1 throws
		// before any array is changed.
		this.names[groupPosition] = names;
		this.ids[groupPosition] = ids;
		this.weights[groupPosition] = weights;
		this.codes[groupPosition] = codes;
	}

	/** The id array's value for the child: what the child click opens the label with. */
	public int getRecordId(int groupPosition, int childPosition) {
		return ids[groupPosition][childPosition];
	}

	/** The child's weight in grams. */
	public int getWeight(int groupPosition, int childPosition) {
		return weights[groupPosition][childPosition];
	}

	@Override
	public int getGroupCount() {
		// One group per date, whether or not its children have been loaded.
		return dates.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An unloaded group has null arrays and reports 0 children, so expanding it shows nothing.
		return names[groupPosition] == null ? 0 : names[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dates[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return names[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and are not stable (see hasStableIds), because a reload can put
		// a different day or food at the same position.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// The instanceof check makes a recycled child row, which carries a DetailItemHolder, be
		// inflated again instead of cast wrongly.
		if (convertView == null || !(convertView.getTag() instanceof ItemHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_group_item, parent, false);
			holder = new ItemHolder();
			holder.container = (LinearLayout) convertView;
			holder.title = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.title.setText(dates[groupPosition]);
		// A long press on a day row reaches the item long-click listener too: "-10000" shows no dialog.
		convertView.setTag(R.id.recordId, "-10000");
		convertView.setTag(R.id.groupPosition, groupPosition);
		// A childPosition of -1 marks this as a day row, unlike food rows, which carry indexes
		// from 0 up.
		convertView.setTag(R.id.childPosition, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		DetailItemHolder holder;
		// The same guard as in getGroupView: a recycled day row carries an ItemHolder, so a new
		// child row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof DetailItemHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_child_item, parent, false);
			holder = new DetailItemHolder();
			holder.container = (LinearLayout) convertView;
			holder.topDivider = convertView.findViewById(R.id.history_child_top_divider);
			holder.title = (TextView) convertView.findViewById(R.id.history_child_name);
			holder.value = (TextView) convertView.findViewById(R.id.history_child_weight);
			holder.unitText = (TextView) convertView.findViewById(R.id.history_child_unit);
			holder.bottomDivider = convertView.findViewById(R.id.history_child_bottom_divider);
			convertView.setTag(holder);
		} else {
			holder = (DetailItemHolder) convertView.getTag();
		}
		// A whole number of grams, as HistoryFragment truncated it.
		int weight = weights[groupPosition][childPosition];
		holder.title.setText(names[groupPosition][childPosition]);
		// The unit setting is read on every bind, so a unit change shows once the rows are drawn
		// again; true means grams, false means the weight is converted to ounces.
		if (SyncTimestamps.getWeightUnit(context)) {
			holder.value.setText(String.valueOf(weight));
			holder.unitText.setText(R.string.history_unit_gram);
		} else {
			holder.value.setText(String.valueOf(UnitConverter.gramsToOunces(weight)));
			holder.unitText.setText(R.string.history_unit_oz);
		}
		// 删除时用到的饮食记录id及位置
		convertView.setTag(R.id.recordId, codes[groupPosition][childPosition]);
		convertView.setTag(R.id.groupPosition, groupPosition);
		convertView.setTag(R.id.childPosition, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's OnChildClickListener.
		return true;
	}
}
