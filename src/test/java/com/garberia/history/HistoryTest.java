/*
 * Robolectric tests that drive MainActivity's history tab, NutritionLabelsActivity and the
 * frequent-food screens over the shared database. Each test logs in a member through Members,
 * stores its profile, and picks the first two foods of an empty search as foodA and foodB. Records
 * are dated in the current month through day, so the tab, which shows that month, lists them. The
 * helpers read rows by building adapter views and press buttons or call listeners directly, idling
 * the main looper after each step so posted work is done before asserting.
 */
package com.garberia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.testing.Members;
import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.nutriscale.history.HistoryFragment;
import com.garberia.nutriscale.history.NutritionLabelsActivity;
import com.garberia.nutriscale.home.addactivitys.FoodDetailsActivity;
import com.garberia.nutriscale.home.addactivitys.ToRecordedFoodActivity;
import com.garberia.util.dao.sqlite.CommonFoodDao;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.preferences.SyncTimestamps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The history tab as MainActivity holds it, the nutrition label and the frequent foods. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/** A fresh member each test: the database helper and its file outlive a test. */

	private Context app;
	private int member;
	/**
	 * Taken from the real clock as "yyyy-MM", so day(2) gives the 2nd of the current month.
	 */
	private String month;
	private DietRecord foodA, foodB;
	/**
	 * Set by history; the tests read started intents and the home tab's texts from it.
	 */
	private MainActivity main;

	@Before
	public void logIn() {
		app = RuntimeEnvironment.getApplication();
		member = Members.logIn(app);
		new SqliteUserInfoDao(app).insert(Members.profile(member));
		month = new SimpleDateFormat("yyyy-MM").format(new Date());
		// An empty text is contained in every name, so this lists all foods; the tests need at
		// least two of them.
		List<?> foods = new FoodDao(app).searchByName("");
		foodA = food((DietRecord) foods.get(0));
		foodB = food((DietRecord) foods.get(1));
	}

	/** A food's values per 100 g, with its id and its name. */
	private DietRecord food(DietRecord listed) {
		// findRecordById brings the per-100 g values; the id and the search row's name are copied
		// onto it so that record and the label intents can use them.
		DietRecord food = new FoodDao(app).findRecordById(listed.getId());
		food.setId(listed.getId());
		food.setName(listed.getName());
		return food;
	}

	private void record(DietRecord food, int grams, String date) {
		Members.record(app, member, food.getId(), grams, date);
	}

	private String day(int d) {
		// Month "2014-12" and d = 2 give "2014-12-02".
		return month + String.format("-%02d", d);
	}

	private HistoryFragment history() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs what was posted to the main thread during setup before the list is read.
		ShadowLooper.idleMainLooper();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HistoryFragment) {
				return (HistoryFragment) f;
			}
		}
		throw new AssertionError("no history tab");
	}

	private static ExpandableListView list(HistoryFragment history) {
		return (ExpandableListView) history.getView().findViewById(R.id.history_list);
	}

	/** The texts of a day's rows: "name weight unit". */
	private static String day(ExpandableListView list, int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int c = 0; c < adapter.getChildrenCount(group); c++) {
			// Each row is built anew by the adapter with no view to reuse, as the list would do
			// when drawing it.
			View row = adapter.getChildView(group, c, false, null, list);
			out.append(text(row, R.id.history_child_name)).append(' ').append(text(row, R.id.history_child_weight))
					.append(' ').append(text(row, R.id.history_child_unit)).append(';');
		}
		return out.toString();
	}

	private static String header(ExpandableListView list, int group) {
		return text(list.getExpandableListAdapter().getGroupView(group, false, null, list), R.id.header);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void longPress(ExpandableListView list, View row) {
		// The listener is called directly with position and id 0, so its choice between day rows
		// and food rows rests on the view passed in.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowLooper.idleMainLooper();
	}

	private NutritionLabelsActivity label(Intent intent) {
		// setup runs create, start and resume, so the label is filled in before it is read.
		NutritionLabelsActivity label = Robolectric.buildActivity(NutritionLabelsActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return label;
	}

	private NutritionLabelsActivity label(DietRecord food, int grams) {
		// The label reads the food by "ID" and scales it to "weight" grams.
		return label(new Intent(app, NutritionLabelsActivity.class).putExtra("ID", food.getId()).putExtra("weight", grams));
	}

	@Test
	public void historyShowsThisMonthsDaysNewestFirstWithTheirFoods() {
		record(foodA, 150, day(2) + " 12:00:00");
		record(foodB, 80, day(2) + " 08:00:00");
		record(foodA, 200, day(1) + " 09:00:00");
		ExpandableListView list = list(history());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(day(2), header(list, 0));
		assertEquals(day(1), header(list, 1));
		assertTrue(list.isGroupExpanded(0));
		// Within a day, rows follow the time: foodB at 08:00 comes before foodA at 12:00.
		assertEquals(foodB.getFoodName() + " 80 g;" + foodA.getFoodName() + " 150 g;", day(list, 0));
		// Opening the older day loads its foods.
		list.performItemClick(list.getExpandableListAdapter().getGroupView(1, false, null, list),
				list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		assertTrue(list.isGroupExpanded(1));
		assertEquals(foodA.getFoodName() + " 200 g;", day(list, 1));
	}

	@Test
	public void longPressDeletesTheRecordFromTheListAndTheDaysSums() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		record(foodA, 100, today + " 07:00:00");
		record(foodB, 100, today + " 08:00:00");
		DietRecordDao dao = new DietRecordDao(app);
		float before = dao.findByKey(member, today).getCalorie();
		ExpandableListView list = list(history());
		// Long-pressing the first row, foodA at 07:00, asks for confirmation, and the positive
		// button deletes it.
		longPress(list, list.getExpandableListAdapter().getChildView(0, 0, false, null, list));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(foodB.getFoodName() + " 100 g;", day(list, 0));
		// foodA's 100 g takes away exactly its per-100 g energy, checked within 0.5 kcal.
		assertEquals(before - foodA.getEnergy(), dao.findByKey(member, today).getCalorie(), 0.5f);
		// The home tab's today sum follows.
		assertEquals(String.valueOf((int) dao.findByKey(member, today).getCalorie()), text(main, R.id.tv_calory));
	}

	@Test
	public void aRecordAddedFromHistoryShowsInItsDay() {
		record(foodA, 100, day(1) + " 07:00:00");
		HistoryFragment history = history();
		// On the history tab the header's back button starts the food picker with witchactivity 6.
		history.getView().findViewById(R.id.header_back_btn).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ToRecordedFoodActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(6, open.getIntExtra("witchactivity", 0));
		// The food picker comes back with the food and the weight, as FoodDetailsActivity does.
		Bundle picked = new Bundle();
		DietRecord dto = new DietRecord();
		dto.setId(foodB.getId());
		dto.setName(foodB.getFoodName());
		picked.putSerializable("dto", dto);
		picked.putInt("witchactivity", 7);
		picked.putInt("weight", 120);
		ToRecordedFoodActivity screen = Robolectric.buildActivity(ToRecordedFoodActivity.class,
				new Intent(app, ToRecordedFoodActivity.class).putExtras(picked)).setup().get();
		((TextView) screen.findViewById(R.id.date_text)).setText(day(3) + " 10:30");
		// The date is typed in the "yyyy-MM-dd HH:mm" form the wheels write; the action image
		// saves, and the same fragment instance then shows the new day first and open.
		screen.findViewById(R.id.navigation_bar_action_image).performClick();
		ShadowLooper.idleMainLooper();
		ExpandableListView list = list(history);
		assertEquals(day(3), header(list, 0));
		assertTrue(list.isGroupExpanded(0));
		assertEquals(foodB.getFoodName() + " 120 g;", day(list, 0));
		assertEquals(day(1), header(list, 1));
	}

	@Test
	public void aHistoryFoodOpensItsLabelScaledToTheWeight() {
		record(foodA, 250, day(1) + " 07:00:00");
		ExpandableListView list = list(history());
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(foodA.getId(), open.getIntExtra("ID", -1));
		// The weight travels with the intent, so the label scales by 250 / 100 = 2.5.
		assertEquals(250, open.getIntExtra("weight", -1));
		NutritionLabelsActivity label = label(open);
		// The label shows the food name in this view and the weight as whole grams.
		assertEquals(foodA.getFoodName(), text(label, R.id.nutritionlabelshistoroyactivity_text_nutritionlabelsnumber));
		assertEquals("250", text(label, R.id.nutritionlabelshistoryactivity_tv_value));
		assertEquals(foodA.getEnergy() * 2.5f, Float.parseFloat(text(label, R.id.nutriontlabels_tv_value0)), 0.01f);
		assertEquals(foodA.getProtein() * 2.5f, Float.parseFloat(text(label, R.id.nutriontlabels_tv_value1)), 0.01f);
		assertEquals("kcal", text(label, R.id.nutriontlabels_tv_unit0));
		assertEquals("g", text(label, R.id.nutriontlabels_tv_unit1));
		// kJ and ounces as the units say.
		SyncTimestamps.setEnergyUnit(app, false);
		SyncTimestamps.setWeightUnit(app, false);
		label = label(foodA, 250);
		assertEquals("kj", text(label, R.id.nutriontlabels_tv_unit0));
		assertEquals("oz", text(label, R.id.nutritionlabelshistoryactivity_tv_unit));
		assertEquals("oz", text(label, R.id.nutriontlabels_tv_unit1));
		// Fiber is in grams and sodium in milligrams; the energy row keeps its kcal.
		assertEquals(foodA.getFiber() * 2.5f * 0.035274f, Float.parseFloat(text(label, R.id.nutriontlabels_tv_value5)), 0.001f);
		assertEquals(foodA.getSodium() * 2.5f * 0.035274f / 1000, Float.parseFloat(text(label, R.id.nutriontlabels_tv_value4)), 0.001f);
		assertEquals(foodA.getEnergy() * 2.5f, Float.parseFloat(text(label, R.id.nutriontlabels_tv_value15)), 0.01f);
		assertEquals("kcal", text(label, R.id.nutriontlabels_tv_unit15));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theStarAddsTheFoodToTheFrequentFoodsTheRecordScreenLists() {
		NutritionLabelsActivity label = label(foodB, 100);
		View add = label.findViewById(R.id.nutriontlabels_iamge_collect_on);
		View remove = label.findViewById(R.id.nutriontlabels_iamge_collect_off);
		// Two views stand for the star: on shows while the food is not frequent, off while it is.
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals(View.GONE, remove.getVisibility());
		add.performClick();
		assertEquals(View.VISIBLE, remove.getVisibility());
		assertEquals(View.GONE, add.getVisibility());
		assertTrue(new CommonFoodDao(app).hasRecord(foodB.getId(), member));
		// Name and iscommon 0 open the frequent list, which holds only foodB because this member
		// has starred nothing else.
		FoodDetailsActivity frequent = Robolectric.buildActivity(FoodDetailsActivity.class,
				new Intent(app, FoodDetailsActivity.class).putExtra("Name", "常用").putExtra("iscommon", 0)).setup().get();
		ListView foods = (ListView) frequent.findViewById(R.id.food_details_lv);
		assertEquals(1, foods.getAdapter().getCount());
		// A new label of the same food shows it as frequent.
		assertEquals(View.VISIBLE, label(foodB, 100).findViewById(R.id.nutriontlabels_iamge_collect_off).getVisibility());
	}

	@Test
	public void aFoodTakenOffTheFrequentFoodsIsNoLongerOne() {
		label(foodA, 100).findViewById(R.id.nutriontlabels_iamge_collect_on).performClick();
		label(foodB, 100).findViewById(R.id.nutriontlabels_iamge_collect_on).performClick();
		NutritionLabelsActivity label = label(foodA, 100);
		label.findViewById(R.id.nutriontlabels_iamge_collect_off).performClick();
		assertEquals(View.VISIBLE, label.findViewById(R.id.nutriontlabels_iamge_collect_on).getVisibility());
		CommonFoodDao dao = new CommonFoodDao(app);
		// Removing foodA leaves foodB, so the delete works per food and member.
		assertFalse(dao.hasRecord(foodA.getId(), member));
		assertTrue(dao.hasRecord(foodB.getId(), member));
		assertEquals(1, dao.listByUser(member).size());
		// Starred again, it is back.
		label(foodA, 100).findViewById(R.id.nutriontlabels_iamge_collect_on).performClick();
		assertTrue(dao.hasRecord(foodA.getId(), member));
	}

	@Test
	public void deletingADaysLastRecordTakesTheDayOff() {
		record(foodA, 100, day(2) + " 07:00:00");
		record(foodB, 50, day(1) + " 07:00:00");
		ExpandableListView list = list(history());
		// A long press on a day row asks nothing.
		longPress(list, list.getExpandableListAdapter().getGroupView(0, true, null, list));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The first child of the newest day is its only record, so confirming removes the whole
		// day.
		longPress(list, list.getExpandableListAdapter().getChildView(0, 0, true, null, list));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The day with no records left is dropped, and the older day moves to index 0.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(day(1), header(list, 0));
		assertEquals(foodB.getFoodName() + " 50 g;", day(list, 0));
	}

	@Test
	public void aMonthWithNoRecordsShowsTheEmptyView() {
		// 40 days back always lies in an earlier month, since no month has 40 days, though not
		// always the one just before.
		String lastMonth = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis() - 40L * 86400000L));
		record(foodA, 100, lastMonth + "-01 07:00:00");
		HistoryFragment history = history();
		// With nothing recorded this month the list is hidden and the empty view is shown instead.
		assertEquals(View.GONE, list(history).getVisibility());
		View empty = history.getView().findViewById(R.id.history_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("本月还没有饮食记录", ((TextView) empty).getText().toString());
	}
}
