package com.garberia.nutriscale.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.fragment.BaseFragment;
import com.garberia.nutriscale.history.items.HistoryExpandableAdapter;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.NutritionDao;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.dialog.DialogBuilder;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.omeview.ExpandViewListEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 历史记录：本月有记录的日期（最新的在前），每个日期展开为当天吃过的食物。
 */
public class HistoryFragment extends BaseFragment {

	static NutritionDao dietDao;
	static MemberInfo userInfo;
	/** 本月有记录的日期 yyyy-MM-dd，倒序 */
	static String[] dates = new String[0];
	static HistoryExpandableAdapter historyAdapter;
	static Context context;

	ExpandViewListEx expandableListView;
	View emptyView;
	/** {yyyy, MM} of the month shown */
	String[] currentYearMonth;
	/** yyyy-MM, the prefix the month's dates are queried by */
	String currentMonth;
	int selectedGroupPosition;
	int selectedChildPosition;
	/** 长按选中的饮食记录id (DietID) */
	String selectedFoodId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_history, container, false);
		ViewUtil.setTitleTextInView(view, R.string.history_title);
		expandableListView = (ExpandViewListEx) view.findViewById(R.id.history_list);
		emptyView = view.findViewById(R.id.history_empty);
		expandableListView.setOnGroupClickListener(new HistoryGroupClickListener(this));
		expandableListView.setOnChildClickListener(new HistoryChildClickListener(this));
		expandableListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		// 标题栏的添加按钮：打开记录食物页面
		ViewUtil.showBackButtonInView(view).setOnClickListener(new ToRecordedFoodClickListener(this));
		initData();
		refreshData();
		loadData();
		return view;
	}

	@Override
	protected final void initData() {
		context = activityContext;
		dietDao = new DietRecordDao(context);
		userInfo = new SqliteUserInfoDao(context).findByFamilyId(config.getFamilyId());
		currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
		currentYearMonth = currentMonth.split("-");
	}

	@Override
	protected final void refreshData() {
		handler = new HistoryMessageHandler(this);
		config.setHistoryFragmentHandler(handler);
	}

	@Override
	protected final void loadData() {
		refreshList();
	}

	/** 单位改变后重新显示 */
	final void reloadData() {
		clearData();
		refreshList();
	}

	/** 清空日期集合 */
	final void clearData() {
		dates = new String[0];
	}

	/** 查询本月有记录的日期并显示列表，第一个日期展开；没有记录时显示空视图 */
	final void refreshList() {
		dates = dietDao.listNamesByKey(userInfo.getFamilyId(), currentMonth);
		if (dates.length == 0) {
			expandableListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		expandableListView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		List<DietRecord2> records = dietDao.listByUserAndKey(userInfo.getFamilyId(), dates[0]);
		int length = records.size();
		String[] names = new String[length];
		int[] ids = new int[length];
		int[] weights = new int[length];
		String[] codes = new String[length];
		for (int i = 0; i < length; i++) {
			DietRecord2 record = records.get(i);
			names[i] = record.getFoodName();
			ids[i] = record.getFoodId();
			weights[i] = (int) record.getWeight();
			codes[i] = record.getDietId();
		}
		historyAdapter = new HistoryExpandableAdapter(context, names, ids, dates, weights, 0, codes);
		expandableListView.setAdapter(historyAdapter);
		expandableListView.expandGroup(0);
	}

	/** 删除长按选中的记录（软删除），并通知首页更新 */
	final void deleteChildData() {
		new DietRecordDao(context).deleteByKey(userInfo.getFamilyId(), selectedFoodId);
		Message today = new Message();
		today.what = 1001;
		config.sendMainHandlerDelete(today);
		Message sevenDays = new Message();
		sevenDays.what = 1002;
		config.sendMainHandlerDelete(sevenDays);
	}

	/** 删除确认对话框 */
	final void showConfirmDialog() {
		DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setMessage(R.string.history_delete_confirm);
		builder.setPositiveButton(R.string.history_delete_ok, new HistoryConfirmDialogListener(this));
		builder.setNegativeButton(R.string.history_delete_cancel, new HistoryDismissDialogListener(this));
		builder.create().show();
	}
}
