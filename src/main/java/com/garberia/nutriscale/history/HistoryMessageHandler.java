package com.garberia.nutriscale.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garberia.nutriscale.history.items.HistoryExpandableAdapter;
import com.garberia.util.LogUtil;
import com.garberia.util.entity.DietRecord2;

import java.util.List;

/*
 * 历史记录列表更新
 */
final class HistoryMessageHandler extends Handler {

	final HistoryFragment	fragment;

	HistoryMessageHandler(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	/**
	 * Handles two message codes: 501 reloads the fragment's data, and 1000 refreshes the list and
	 * then updates the group for the date in msg.obj. Other codes are ignored.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 501:
				fragment.reloadData();
				break;
			case 1000:// 更新历史记录数据：：

				fragment.clearData();// 清空日期集合
				fragment.refreshList();// 显示历史记录列表的方法

				boolean isAlike = false; // 默认是不一样的日期的

				LogUtil.verbose("HistoryFragment", "历史记录查看页面更新：：" + msg.obj);
				// msg.obj must be a String of at least 10 characters, or the cast or substring
				// throws. Its first 10 characters are split on "-" into year, month and day.
				String recordDate = ((String) msg.obj).substring(0, 10);// 取出日期部分
				String[] dateParts = recordDate.split("-");
				// A record outside the displayed year and month only causes the clear and refresh
				// above, and no group is updated.
				if (fragment.currentYearMonth[0].equals(dateParts[0])) {// 年份相同

					LogUtil.verbose("HistoryFragment", "年份吻合：：");
					if (fragment.currentYearMonth[1].equals(dateParts[1])) {// 月份相同
						LogUtil.verbose("HistoryFragment", "月份也吻合：：");
						int selectPosition = 0;// 组别位置初始为0
						// 判定是否在改月的日期中
						LogUtil.verbose("HistoryFragment", "开始遍历日期字符串数组：：");
						for (int i = 0; i < HistoryFragment.dates.length; i++) {

							LogUtil.verbose("HistoryFragment", "handStr::" + recordDate);
							LogUtil.verbose("HistoryFragment", "YM[i]" + HistoryFragment.dates[i]);
							if (HistoryFragment.dates[i].equals(recordDate)) {
								LogUtil.verbose("HistoryFragment", "进去了YM[i]" + HistoryFragment.dates[i]);
								isAlike = true;
								selectPosition = i;
								i = 32;// 结束遍历

							}
						}
						// 如果包含该日期
						if (isAlike) {
							LogUtil.verbose("HistoryFragment", "数据库中已经有该日期了：：");
							// 取出数据库中的数据
							// 使用了listByUserAndKey查询带日期的数据
							List<DietRecord2> dietRecord2s = HistoryFragment.dietDao.listByUserAndKey(
									HistoryFragment.userInfo.getFamilyId(), HistoryFragment.dates[selectPosition]);

							// 将集合转换为数组：食物名称、记录id、日期、编码、重量
							int length = dietRecord2s.size();// 集合长度
							String[] historyFoodName = new String[length];
							String[] date = new String[length];
							int[] id = new int[length];
							String[] code = new String[length];
							int[] weight = new int[length];
							for (int i = 0; i < length; i++) {
								DietRecord2 dietRecord2 = dietRecord2s.get(i);
								code[i] = dietRecord2.getDietId();
								historyFoodName[i] = dietRecord2.getFoodName();
								id[i] = dietRecord2.getFoodId();
								weight[i] = (int) dietRecord2.getWeight();
								date[i] = dietRecord2.getDate();

								LogUtil.verbose("HistoryFragment", "记录：：食物添加的日期是：：" + "groupPosition::" + dietRecord2.getDate());
							}

							// When the date has no records this is skipped, so the group keeps its
							// previous children.
							if (dietRecord2s.size() != 0) {// 更新该组别的数据

								HistoryFragment.historyAdapter.setData(historyFoodName, id, selectPosition, weight,
										code);
								// 意味着垂直方向有数据集合的改变
								HistoryFragment.historyAdapter.notifyDataSetChanged();

								// Moves to the first child of this group, and the last argument
								// also expands it.
								fragment.expandableListView.setSelectedChild(selectPosition,
										0, true);

								LogUtil.verbose("HistoryFragment", "选择组别：：");

							}

						} else {// 不含日期

							LogUtil.verbose("HistoryFragment", "数据库中还没有该日期了：：");

							// The old dates are kept so the open state of the old groups can be
							// shifted once the refetch adds the new date.
							String[] oldDates = HistoryFragment.dates;

							HistoryFragment.dates = HistoryFragment.dietDao.listNamesByKey(
									HistoryFragment.userInfo.getFamilyId(), fragment.currentMonth);

							boolean[] isShowAl = new boolean[oldDates.length];// 更新前原有的是打开的记录组合集合

							for (int i = 0; i < oldDates.length; i++) {
								// collapseGroup returns true only for a group that was open, so
								// this loop records each old group's state and closes them all.
								isShowAl[i] = fragment.expandableListView.collapseGroup(i);// 将原有的组别控件安照原有长度保存打开状态--特别注意这里是组别位置，而不是子项位置
							}

							// 计算该日期属于哪个组别
							// The days of the month with records after this day come before it.
							final int position = HistoryFragment.dietDao
									.countMatches(HistoryFragment.userInfo.getFamilyId(), fragment.currentMonth,
											recordDate + " 23:59:59");
							// position is the new date's index in the refetched dates, and the
							// saved states shift from there.
							LogUtil.verbose("HistoryFragment", "该日期位于哪个位置：：" + position);
							// With no previous groups the empty view was showing, so it is swapped
							// for the list and the list is built from group 0.
							if (oldDates.length == 0) {// 原组别长度为0时，直接生成适配器
								// 设置适配器，"初始化"
								fragment.expandableListView.setVisibility(View.VISIBLE);
								fragment.emptyView.setVisibility(View.GONE);// 将没有数据的视图隐藏

								// 使用了listByUserAndKey查询带日期的数据
								List<DietRecord2> productList = HistoryFragment.dietDao.listByUserAndKey(
										HistoryFragment.userInfo.getFamilyId(), HistoryFragment.dates[0]);

								// 将集合转换为数组：食物名称、记录id、日期、编码、重量
								int length = productList.size();
								String[] historyFoodName = new String[length];
								String[] date = new String[length];
								int[] id = new int[length];
								String[] code = new String[length];
								int[] weight = new int[length];
								for (int i = 0; i < length; i++) {
									DietRecord2 dietRecord2 = productList.get(i);
									code[i] = dietRecord2.getDietId();
									historyFoodName[i] = dietRecord2.getFoodName();
									weight[i] = (int) dietRecord2.getWeight();
									id[i] = dietRecord2.getFoodId();
									date[i] = dietRecord2.getDate();

									LogUtil.verbose("HistoryFragment", "记录：：食物添加的日期是：：" + dietRecord2.getDate());
									HistoryFragment.historyAdapter = new HistoryExpandableAdapter(HistoryFragment.context,
											historyFoodName, id, HistoryFragment.dates, weight, 0, code);

									// 设置适配器
									fragment.expandableListView.setAdapter(HistoryFragment.historyAdapter);
									fragment.expandableListView.expandGroup(0);
									// 设置第一组别展开最后一显示到最后
								}

							} else {// 不为0时
									// 需要重新设置原有的组别

								boolean[] newIsShowAl = new boolean[isShowAl.length + 1];
								// 重新计算组别关键
								// 将原+1的组别开关状态添加进去就行了
								// old:组局长度+1=new,出了一个这个位置的组别为false,其他今后的都向后顺延后1--
								// ex:old 0--2 ,new 0--3, 位置为2的前面是0-1不变，后面是3 顺延变成2
								if (position == 0) {// 该日期位于第一个位置
									// Position 0 needs its own loop, because the general loop
									// below would read isShowAl[-1] when i is 0.
									for (int i = 1; i < newIsShowAl.length; i++) {

									newIsShowAl[i] = isShowAl[i - 1];
									}

								} else {// 在中间,因为在中间和在末尾其实一样
									// Example: old states {open, closed, open} with position 1
									// become {open, ?, closed, open}, and slot 1 is set below.
									// This relies on dates growing by exactly one entry.
									for (int i = 0; i < newIsShowAl.length; i++) {

										if (i < position) {// 在该日期前面 不变
											newIsShowAl[i] = isShowAl[i];

										} else {// 在该日期后面 顺延

											newIsShowAl[i] = isShowAl[i - 1];

										}
									}
								}

							
								// The new date's group is always opened, so the loop below loads
								// its records.
								newIsShowAl[position] = true;// 展开这个位置

								int openNumber = 0;
								// 遍历这个组别
								for (int i = 0; i < newIsShowAl.length; i++) {
									LogUtil.verbose("HistoryFragment", "NewOpen[i]" + newIsShowAl[i]);
									if (newIsShowAl[i]) {
										// 是打开状态

										openNumber++;
										// The first open group builds a fresh adapter over the new
										// dates, and later open groups only replace their children
										// on that adapter.
										if (openNumber == 1) {// 第一个打开的情况

											List<DietRecord2> productList = HistoryFragment.dietDao.listByUserAndKey(
													HistoryFragment.userInfo.getFamilyId(), HistoryFragment.dates[i]);

											// 将集合转换为数组：食物名称、记录id、日期、编码、重量
											int length = productList.size();
											String[] historyFoodName = new String[length];
											String[] date = new String[length];
											int[] id = new int[length];
											String[] code = new String[length];
											int[] weight = new int[length];
											for (int j = 0; j < length; j++) {
												DietRecord2 dietRecord2 = productList.get(j);
												code[j] = dietRecord2.getDietId();
												historyFoodName[j] = dietRecord2.getFoodName();
												weight[j] = (int) dietRecord2.getWeight();
												id[j] = dietRecord2.getFoodId();
												date[j] = dietRecord2.getDate();

												LogUtil.verbose("HistoryFragment",
														"记录：：食物添加的日期是：：" + dietRecord2.getDate());
												HistoryFragment.historyAdapter = new HistoryExpandableAdapter(
														HistoryFragment.context, historyFoodName, id,
														HistoryFragment.dates, weight, i, code);

												// 设置适配器
												fragment.expandableListView.setAdapter(HistoryFragment.historyAdapter);
											}

										} else {// 其他打开的情况

											List<DietRecord2> productList = HistoryFragment.dietDao.listByUserAndKey(
													HistoryFragment.userInfo.getFamilyId(), HistoryFragment.dates[i]);

											// 将集合转换为数组：食物名称、记录id、日期、编码、重量
											int length = productList.size();
											String[] historyFoodName = new String[length];
											String[] date = new String[length];
											String[] code = new String[length];
											int[] id = new int[length];
											int[] weight = new int[length];
											for (int j = 0; j < length; j++) {
												DietRecord2 dietRecord2 = productList.get(j);
												code[j] = dietRecord2.getDietId();

												historyFoodName[j] = dietRecord2.getFoodName();
												id[j] = dietRecord2.getFoodId();
												weight[j] = (int) dietRecord2.getWeight();
												date[j] = dietRecord2.getDate();

												LogUtil.verbose("HistoryFragment",
														"记录：：食物添加的日期是：：" + "groupPosition::" + dietRecord2.getDate());
											}

											if (productList.size() != 0) {// 更新该组别的数据

												HistoryFragment.historyAdapter.setData(historyFoodName, id, i, weight, code);
												// 意味着垂直方向有数据集合的改变
												HistoryFragment.historyAdapter.notifyDataSetChanged();
											}

										}
										// Each group that was open before is reopened at its
										// shifted index, together with the new group.
										fragment.expandableListView.expandGroup(i);// 恢复添加后组别位置展开状态

									}

								}

								// 选择对应打开的组别
								fragment.expandableListView.setSelectedChild(position, 0, true);
							}

						}

					}

				}

				break;
			default:
				break;
		}
	}
}
