/*
 * Tests the home tab of MainActivity and the screens it opens, using Robolectric. Each test logs
 * in a new member and stores a profile with member(), stores diet records with record(), and only
 * then builds MainActivity through home(), because the fragments read the database when they are
 * built. Clicks are followed through the shadow activity: next() takes the intent a click started,
 * and open() checks which class it targets and builds that activity with the same intent. home()
 * sets main and mainController, which targetsShown and the later steps of some tests depend on.
 */
package com.garberia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.testing.Members;
import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.nutriscale.history.NutritionLabelsActivity;
import com.garberia.nutriscale.home.HomeFragment;
import com.garberia.nutriscale.home.HomeLeftFragment;
import com.garberia.nutriscale.home.HomeRightFragment;
import com.garberia.nutriscale.home.TodayDetailsActivity;
import com.garberia.nutriscale.home.addactivitys.ChooseTypeoffoodActivity;
import com.garberia.nutriscale.home.addactivitys.FoodDetailsActivity;
import com.garberia.nutriscale.home.addactivitys.SearchActivity;
import com.garberia.nutriscale.home.addactivitys.ToRecordedFoodActivity;
import com.garberia.nutriscale.home.addactivitys.WebActivity;
import com.garberia.nutriscale.home.todatedetailsactivity.ToDateDetailslistActivity;
import com.garberia.util.config.AppConfig;
import com.garberia.util.config.Config;
import com.garberia.util.dao.sqlite.CommonFoodDao;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.CommonFood;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.FoodItem;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.preferences.SyncTimestamps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The home tab as MainActivity holds it, the nutrient detail, the ranking and the record screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** A fresh member each test: the database file outlives a test. */

	private Context app;
	/**
	 * Id returned by Members.logIn; every profile and diet record a test writes is keyed by it.
	 */
	private int member;
	/**
	 * Set only by home(); aFoodRecordedFromTheHomeHeaderShowsOnHome pauses and resumes it so the
	 * home tab reloads its data.
	 */
	private ActivityController<MainActivity> mainController;
	/**
	 * Set by home(); targetsShown reads the intents started on it, so home() must run before that
	 * helper.
	 */
	private MainActivity main;
	/**
	 * Looked up once per test so that expected ids and calorie sums all refer to the same rows.
	 */
	private DietRecord apple, egg, rice;

	@Before
	public void logIn() {
		app = RuntimeEnvironment.getApplication();
		// Set before any screen is built, so every screen reads the same language setting that the
		// expected texts were written for.
		AppConfig.language = "chu";
		member = Members.logIn(app);
		// food() throws an AssertionError when the food table has no matching row, so a missing
		// food fails at setup rather than inside a test.
		apple = food("苹果");
		egg = food("鸡蛋");
		rice = food("米饭");
	}

	/** The member: 30 this year, 65 kg, 170 cm, activity level 1. */
	private void member(int diabetes) {
		// The profile is built for the logged-in member and then given a birthday and a diabetes
		// flag before it is inserted.
		MemberInfo info = Members.profile(member);
		// The birth year is always the current year minus 30, so the age stays 30 whenever the
		// test runs: in year Y the birthday is (Y-30)-05-01.
		info.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-05-01");
		info.setDiabetes(diabetes);
		new SqliteUserInfoDao(app).insert(info);
	}

	private DietRecord food(String name) {
		// A name search can return several rows; only an exact name match with an id above 2000 is
		// taken, and the first one found wins.
		for (Object o : new FoodDao(app).searchByName(name)) {
			DietRecord listed = (DietRecord) o;
			if (listed.getName().equals(name) && listed.getId() > 2000) {
				return listed;
			}
		}
		throw new AssertionError(name);
	}

	private static String day(int daysAgo) {
		// The multiplication is done in long, so large day counts cannot overflow int; day(1) is
		// the date exactly 24 hours before now, formatted yyyy-MM-dd.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	private void record(DietRecord food, int grams, int daysAgo) {
		// Every record is placed at 08:00 on its day, so only the date decides whether it counts
		// as today or as part of the week.
		Members.record(app, member, food.getId(), grams, day(daysAgo) + " 08:00:00");
	}

	private HomeFragment home() {
		// setup() runs create, start and resume; idling the main looper then lets the posted
		// fragment commits and loads finish before the fragments are searched.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		ShadowLooper.idleMainLooper();
		// Only the activity's top-level fragments are searched; the today and week views are
		// children of the HomeFragment (see child()).
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				return (HomeFragment) f;
			}
		}
		throw new AssertionError("no home tab");
	}

	private static <T extends Fragment> T child(HomeFragment home, Class<T> type) {
		// Searches the child fragment manager of the given home fragment and returns the first
		// fragment of the requested type.
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	private static String text(View root, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// A click that started nothing leaves a null intent, which fails here with "nothing
		// started" before any class is checked.
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the captured intent itself, so the extras set by the screen
		// that started it reach the new screen.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static Intent next(Activity a) {
		// getNextStartedActivity consumes the intent, so each click that starts a screen must be
		// paired with exactly one call.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The detail screen's target for each of the home rows, in the rows' order. */
	private float[] targetsShown(View today) {
		// Array order fixes the index meaning: energy, protein, fat, carbohydrate, fibre, sodium,
		// which the expected arrays below follow.
		int[] rows = { R.id.ll_calory, R.id.ll_porten, R.id.ll_fat, R.id.ll_carbo, R.id.ll_fiber, R.id.ll_salt };
		float[] shown = new float[rows.length];
		for (int i = 0; i < rows.length; i++) {
			today.findViewById(rows[i]).performClick();
			// Each row click starts one detail intent; -1 shows up if that intent carries no
			// "Target" extra.
			shown[i] = next(main).getFloatExtra("Target", -1);
		}
		return shown;
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		member(0);
		home();
		main.findViewById(R.id.history_tab).performClick();
		// The history tab moves the pager to page 1 and marks only that tab as selected.
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(main.findViewById(R.id.history_tab).isSelected());
		assertFalse(main.findViewById(R.id.home_tab).isSelected());
		main.findViewById(R.id.home_tab).performClick();
		assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		// The first press only says how to leave.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second, within two seconds, ends the app (finish, then System.exit).
		SecurityManager before = System.getSecurityManager();
		// checkPermission is allowed to pass so that installing the manager and the rest of the
		// test work; checkExit throws instead, turning System.exit into a SecurityException that
		// carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if the second back press returned without calling System.exit.
			throw new AssertionError("the app did not leave");
		} catch (SecurityException left) {
			assertEquals("exit 0", left.getMessage());
		} finally {
			// The previous manager is restored even on failure, so later tests can exit and check
			// permissions as usual.
			System.setSecurityManager(before);
		}
		// finish() ran before the exit attempt, so the activity is already marking itself as
		// finishing.
		assertTrue(main.isFinishing());
	}

	@Test
	public void todayShowsTheIntakeAndNormalTargets() {
		member(0);
		record(apple, 200, 0);
		record(egg, 100, 0);
		// Placed one day back to show that the today view leaves out yesterday's records.
		record(rice, 100, 1);
		View today = child(home(), HomeLeftFragment.class).getView();
		// 200 g apple (52 kcal/100 g) and 100 g egg (144): 248 kcal; yesterday's rice is not today.
		assertEquals("248", text(today, R.id.tv_calory));
		assertEquals("千卡", text(today, R.id.tv_kcal));
		assertEquals("13", text(today, R.id.tv_porten)); // 0.4 + 13.3
		assertEquals("9", text(today, R.id.tv_fat)); // 0.4 + 8.8
		assertEquals("29", text(today, R.id.tv_carbo)); // 27 + 2.8
		assertEquals("134", text(today, R.id.tv_salt)); // 3.2 + 131.5 mg
		assertEquals("毫克", text(today, R.id.spValueOfSodium));
		assertEquals("克", text(today, R.id.spValueOfProtein));
		// Normal rules: 35 kcal/kg for a woman of 30 at level 1, 65 kg: 2275 kcal, then the shares.
		float[] t = targetsShown(today);
		// Worked from 2275 kcal: protein 2275 × 0.12 / 4 = 68.25, fat 2275 × 0.25 / 9 = 63.19,
		// carbohydrate 2275 × 0.63 / 4 = 358.31, fibre 2275 × 0.0126 = 28.67, and sodium a fixed
		// 2200.
		float[] expected = { 2275f, 68.25f, 63.19f, 358.31f, 28.67f, 2200f };
		for (int i = 0; i < t.length; i++) {
			assertEquals("row " + i, expected[i], t[i], 0.01f);
		}
		// A changed profile (code 1501) recomputes them: 80 kg gives 2800 kcal.
		MemberInfo changed = new SqliteUserInfoDao(app).findFirstByFamilyId(member);
		changed.setWeight(80);
		new SqliteUserInfoDao(app).update(member, changed);
		((Config) app).sendMemberInfoChange();
		// The change notice is delivered through the main looper, so it has to be idled before the
		// targets are read again: 80 × 35 = 2800.
		ShadowLooper.idleMainLooper();
		assertEquals(2800f, targetsShown(today)[0], 0.01f);
	}

	@Test
	public void diabeticTargetsComeFromTheBmiRule() {
		member(1);
		View today = child(home(), HomeLeftFragment.class).getView();
		// BMI 22.5 (normal range), level 1: 30 kcal/kg, 1950 kcal; protein 12 %, fat 25 %, carbohydrate 63 %,
		// at 4, 9 and 4 kcal per gram.
		float[] t = targetsShown(today);
		// Worked from 1950 kcal: protein 1950 × 0.12 / 4 = 58.5, fat 1950 × 0.25 / 9 = 54.17,
		// carbohydrate 1950 × 0.63 / 4 = 307.13, fibre 1950 × 0.0126 = 24.57, and sodium still
		// 2200.
		float[] expected = { 1950f, 58.5f, 54.17f, 307.13f, 24.57f, 2200f };
		for (int i = 0; i < t.length; i++) {
			assertEquals("row " + i, expected[i], t[i], 0.01f);
		}
	}

	@Test
	public void theLastSevenDaysSumTodayAndTheSixBefore() {
		member(0);
		record(apple, 100, 0);
		// Six days back is the oldest day the week view counts; the record seven days back falls
		// outside it.
		record(rice, 100, 6);
		record(egg, 100, 7);
		HomeFragment home = home();
		// This button switches the home tab to its week view, which lives in HomeRightFragment.
		home.getView().findViewById(R.id.textView_right_b).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.getView().findViewById(R.id.textView_right_b).isSelected());
		View week = child(home, HomeRightFragment.class).getView();
		assertEquals("168", text(week, R.id.tv_calory)); // 52 + 116, not the egg of a week ago
		week.findViewById(R.id.ll_calory).performClick();
		Intent detail = next(main);
		assertFalse(detail.getBooleanExtra("today", true));
		// The week's detail screen gets the same daily target of 2275, not seven times that
		// amount.
		assertEquals(2275f, detail.getFloatExtra("Target", 0), 0.01f);
	}

	@Test
	public void theHomeTabsViewMadeAgainKeepsItsOneTodayTab() {
		member(0);
		record(apple, 100, 0);
		HomeFragment home = home();
		// Detaching and attaching again destroys and recreates the home fragment's view, which
		// runs its view setup a second time.
		main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
		ShadowLooper.idleMainLooper();
		int todayTabs = 0;
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			todayTabs += f instanceof HomeLeftFragment ? 1 : 0;
		}
		// Recreating the view must not add a second today fragment to the child fragment manager.
		assertEquals(1, todayTabs);
		assertEquals("52", text(child(home, HomeLeftFragment.class).getView(), R.id.tv_calory));
	}

	private TodayDetailsActivity detail(int which, float target) {
		// The activity is built directly with the extras the home rows send: the row index, the
		// today flag and the target.
		return open(TodayDetailsActivity.class, new Intent(app, TodayDetailsActivity.class)
				.putExtra("witchdetails", which).putExtra("today", true).putExtra("Target", target));
	}

	@Test
	public void theDetailShowsTheShareOfTheTargetAndTheFoodsBars() {
		member(0);
		record(apple, 200, 0);
		record(egg, 100, 0);
		TodayDetailsActivity detail = detail(0, 2275f);
		assertEquals("今日热量摄入", text(detail, R.id.header_title));
		assertEquals("90", text(detail, R.id.tv_percent)); // 248 of 2275: 10 % used
		assertEquals("距离目标还剩", text(detail, R.id.remind));
		ListView bars = (ListView) detail.findViewById(R.id.foodRecordList);
		ListAdapter adapter = bars.getAdapter();
		// One bar for each distinct food recorded today: the apple and the egg.
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, bars);
		assertEquals("鸡蛋", text(first, R.id.home_nutrition_bar_name_tv));
		// Shares are cut down to whole percents and sorted largest first: the egg gives 144 / 248
		// = 58.06 %, shown as 58%, and the apple 104 / 248 = 41.9 %, shown as 41%.
		assertEquals("58%", text(first, R.id.home_nutrition_bar_percentage_tv));
		assertEquals("41%", text(adapter.getView(1, null, bars), R.id.home_nutrition_bar_percentage_tv));
		// The ring chart draws its centre icon.
		View chart = ((android.view.ViewGroup) detail.findViewById(R.id.main_chart)).getChildAt(0);
		// The chart needs a size before it can draw; drawing it into a real bitmap runs its
		// onDraw, and the test fails only if that throws.
		chart.layout(0, 0, 640, 800);
		chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(640, 800, android.graphics.Bitmap.Config.ARGB_8888)));
		bars.performItemClick(first, 0, 0);
		Intent label = next(detail);
		assertEquals(NutritionLabelsActivity.class.getName(), label.getComponent().getClassName());
		// The bar's click passes the food id and its recorded weight to the label screen.
		assertEquals(egg.getId(), label.getIntExtra("ID", -1));
		assertEquals(100, label.getIntExtra("weight", -1));
	}

	@Test
	public void overTheTargetAndMoreThanSixFoods() {
		member(0);
		String[] names = { "苹果", "香蕉", "米饭", "鸡蛋", "豆腐", "小米", "蜂蜜" };
		for (String n : names) {
			record(food(n), 100, 0);
		}
		// With a target of 100 kcal, seven foods of 100 g each go over it, which selects the
		// over-target reminder text.
		TodayDetailsActivity detail = detail(0, 100f);
		assertEquals("已超出目标", text(detail, R.id.remind));
		ListView bars = (ListView) detail.findViewById(R.id.foodRecordList);
		// Seven foods still give only six bars, and the last row carries the 其他 name instead of a
		// food's name.
		assertEquals(6, bars.getAdapter().getCount());
		assertEquals("其他", text(bars.getAdapter().getView(5, null, bars), R.id.home_nutrition_bar_name_tv));
	}

	/** The ranking opened from a detail screen's link. */
	private ToDateDetailslistActivity ranking(int which) {
		// The target value plays no part here; the detail screen only provides the link to the
		// ranking.
		TodayDetailsActivity detail = detail(which, 100f);
		detail.findViewById(R.id.layout_more).performClick();
		return open(ToDateDetailslistActivity.class, next(detail));
	}

	private static float value(FoodItem f, int which) {
		// This index order (4 sodium, 5 fibre) differs from targetsShown and follows the ranking's
		// names and units arrays; the default branch covers 5 and every other index.
		switch (which) {
		case 0: return f.getEnergy();
		case 1: return f.getProtein();
		case 2: return f.getFat();
		case 3: return f.getCarbohydrate();
		case 4: return f.getSodium();
		default: return f.getDietaryFiber();
		}
	}

	private static void assertOrdered(ListView list, int which, boolean descending) {
		ListAdapter a = list.getAdapter();
		// At least two rows are required, because with fewer the ordering loop would pass without
		// comparing anything.
		assertTrue(a.getCount() > 1);
		for (int i = 1; i < a.getCount(); i++) {
			float prev = value((FoodItem) a.getItem(i - 1), which), cur = value((FoodItem) a.getItem(i), which);
			// The comparison is non-strict, so equal neighbouring values pass in both directions.
			assertTrue("row " + i, descending ? prev >= cur : prev <= cur);
		}
	}

	@Test
	public void theRankingOpensFromEachOfTheSixRowsOnItsNutrient() {
		member(0);
		record(apple, 100, 0);
		String[] names = { "能量", "蛋白质", "脂肪", "碳水化合物", "钠", "膳食纤维" };
		String[] units = { "kcal", "g", "g", "g", "mg", "g" };
		for (int which = 0; which < 6; which++) {
			ToDateDetailslistActivity ranking = ranking(which);
			assertEquals(names[which], text(ranking, R.id.txv_selfChoiceFood_selectedCategory));
			assertEquals("全部食物", text(ranking, R.id.txv_selfChoiceFood_selectedNutrient));
			ListView list = (ListView) ranking.findViewById(R.id.lsv_selfChoiceFood);
			// The unfiltered ranking lists all 63 foods for every nutrient, each in descending
			// order by default.
			assertEquals(63, list.getAdapter().getCount());
			assertOrdered(list, which, true);
			assertTrue(text(list.getAdapter().getView(0, null, list), R.id.home_food_info_value_tv).endsWith(units[which]));
		}
	}

	@Test
	public void theRankingSortsAndFiltersByGroupOrFrequentFoods() {
		member(0);
		CommonFood frequent = new CommonFood();
		frequent.setMemberId(member);
		frequent.setFoodId(egg.getId());
		frequent.setSerial("h" + member);
		// Stores the egg as this member's only frequent food, which the 常用 filter shows later.
		new CommonFoodDao(app).insert(frequent);
		ToDateDetailslistActivity ranking = ranking(1);
		ListView list = (ListView) ranking.findViewById(R.id.lsv_selfChoiceFood);
		// The button toggles the order: the first click gives ascending and the second, further
		// down, gives descending again.
		ranking.findViewById(R.id.btn_selfChoiceFood_ascending).performClick();
		assertOrdered(list, 1, false);
		// The filter list: 全部食物, 常用, then the groups; the third is the first group, fruit.
		ranking.findViewById(R.id.btn_selfChoiceFood_nutrientSelection).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView filters = (ListView) popup.getContentView().findViewById(R.id.lsv_selection);
		// 23 entries: 全部食物, 常用 and 21 food groups, the same groups as the 22 grid cells of the
		// chooser minus its 常用 cell.
		assertEquals(23, filters.getAdapter().getCount());
		assertEquals("全部食物", text(filters.getAdapter().getView(0, null, filters), R.id.home_nutrition_select_unit_tv));
		// The icon next to the filter in use (全部食物 at the start) is visible.
		assertEquals(View.VISIBLE, filters.getAdapter().getView(0, null, filters).findViewById(R.id.home_nutrition_select_unit_iv).getVisibility());
		filters.performItemClick(null, 2, 2);
		assertEquals("水果类", text(ranking, R.id.txv_selfChoiceFood_selectedNutrient));
		assertEquals(3, list.getAdapter().getCount()); // apple, banana, orange
		// Changing the filter keeps the ascending order chosen before.
		assertOrdered(list, 1, false);
		ranking.findViewById(R.id.btn_selfChoiceFood_ascending).performClick();
		assertEquals(3, list.getAdapter().getCount());
		assertOrdered(list, 1, true);
		// Frequent foods: the member's egg only.
		ranking.findViewById(R.id.btn_selfChoiceFood_nutrientSelection).performClick();
		// The popup is fetched again after the second click, so the list belongs to the popup that
		// is showing now.
		filters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsv_selection);
		filters.performItemClick(null, 1, 1);
		assertEquals("常用", text(ranking, R.id.txv_selfChoiceFood_selectedNutrient));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("鸡蛋", ((FoodItem) list.getAdapter().getItem(0)).getName());
		// A row opens its label.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// A ranking row opens the nutrition label for that food's id.
		assertEquals(egg.getId(), next(ranking).getIntExtra("ID", -1));
	}

	@Test
	public void aFoodRecordedFromTheHomeHeaderShowsOnHome() {
		member(0);
		HomeFragment home = home();
		// The header button of the home tab opens the record screen without any food chosen yet.
		home.getView().findViewById(R.id.header_back_btn).performClick();
		ToRecordedFoodActivity record = open(ToRecordedFoodActivity.class, next(main));
		record.findViewById(R.id.food_text).performClick();
		ChooseTypeoffoodActivity choose = open(ChooseTypeoffoodActivity.class, next(record));
		GridView groups = (GridView) choose.findViewById(R.id.choose_mF);
		// Grid cells are 常用 followed by the 21 food groups, so position 1 is the first group.
		assertEquals(22, groups.getAdapter().getCount());
		assertEquals("常用", text(groups.getAdapter().getView(0, null, groups), R.id.home_submodule_item_title_tv));
		assertEquals("水果类", text(groups.getAdapter().getView(1, null, groups), R.id.home_submodule_item_title_tv));
		groups.performItemClick(null, 1, 1);
		FoodDetailsActivity foods = open(FoodDetailsActivity.class, next(choose));
		assertEquals("水果类", text(foods, R.id.header_title));
		ListView list = (ListView) foods.findViewById(R.id.food_details_lv);
		assertEquals(3, list.getAdapter().getCount());
		// Position 0 in the fruit list is the apple, which comes back to the record screen as the
		// chosen food.
		list.performItemClick(null, 0, 0);
		record = open(ToRecordedFoodActivity.class, next(foods));
		assertEquals("苹果", text(record, R.id.food_text));
		// Keys 1 and 5 type those digits and key 18 types 0, which together give 150; 150 g of
		// apple at 0.52 kcal/g is 78 kcal.
		for (int key : new int[] { R.id.number_key_1, R.id.number_key_5, R.id.number_key_18 }) {
			record.findViewById(key).performClick();
		}
		assertEquals("150", text(record, R.id.food_edit_weight));
		// The date and time wheel writes into the date text.
		record.findViewById(R.id.date_text).performClick();
		assertEquals(View.VISIBLE, record.findViewById(R.id.layout_wheel_panel).getVisibility());
		// Saving stores the record and finishes the screen; the main looper is then idled so the
		// posted work completes.
		record.findViewById(R.id.navigation_bar_action_image).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(record.isFinishing());
		assertEquals(78f, new DietRecordDao(app).findByKey(member, day(0)).getCalorie(), 0.01f);
		// Back on the main screen, the home tab shows it.
		mainController.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("78", text(child(home, HomeLeftFragment.class).getView(), R.id.tv_calory));
	}

	@Test
	public void theRecordScreenRefusesAnEmptyOrZeroWeightAndNoFood() {
		member(0);
		ToRecordedFoodActivity record = open(ToRecordedFoodActivity.class,
				new Intent(app, ToRecordedFoodActivity.class).putExtra("witchactivity", 6));
		View save = record.findViewById(R.id.navigation_bar_action_image);
		save.performClick();
		assertEquals("请输入食物的重量", ShadowToast.getTextOfLatestToast());
		// A refused save also starts an animation on the tab that is missing a value.
		assertNotNull(record.findViewById(R.id.kj_tab).getAnimation());
		// Key 18 alone gives a weight of 0, which is refused with its own message.
		record.findViewById(R.id.number_key_18).performClick();
		save.performClick();
		assertEquals("食物的重量不能为0", ShadowToast.getTextOfLatestToast());
		record.findViewById(R.id.number_key_2).performClick();
		save.performClick();
		assertEquals("请选择食物", ShadowToast.getTextOfLatestToast());
		assertNotNull(record.findViewById(R.id.food_tab).getAnimation());
		assertFalse(record.isFinishing());
		// None of the refused saves stored anything, so today's calories stay 0.
		assertEquals(0f, new DietRecordDao(app).findByKey(member, day(0)).getCalorie(), 0f);
		// The help page opens from this screen.
		record.findViewById(R.id.review_tutorial).performClick();
		WebActivity help = open(WebActivity.class, next(record));
		assertEquals("使用帮助", text(help, R.id.header_title));
		// The help page only has to load some URL into its WebView.
		assertNotNull(shadowOf((WebView) help.findViewById(R.id.webo)).getLastLoadedUrl());
	}

	@Test
	public void inOuncesTheRecordScreenStoresGrams() {
		member(0);
		// false selects ounces: the label shows 盎司 and the typed weight counts as ounces.
		SyncTimestamps.setWeightUnit(app, false);
		Intent picked = new Intent(app, ToRecordedFoodActivity.class).putExtra("witchactivity", 7)
				.putExtra("dto", apple).putExtra("weight", 5);
		ToRecordedFoodActivity record = open(ToRecordedFoodActivity.class, picked);
		assertEquals("盎司", text(record, R.id.food_edit_weight_label));
		assertEquals("5", text(record, R.id.food_edit_weight));
		record.findViewById(R.id.navigation_bar_action_image).performClick();
		// 5 oz is 142 g: 142 x 0.52 kcal.
		assertEquals(73.84f, new DietRecordDao(app).findByKey(member, day(0)).getCalorie(), 0.01f);
	}

	@Test
	public void searchListsMatchesOrSaysNothingFound() {
		member(0);
		// weight 0 is passed as an extra; the search screen has nothing chosen yet.
		SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("weight", 0));
		TextView keyword = (TextView) search.findViewById(R.id.search_input);
		View go = search.findViewById(R.id.search_btn);
		go.performClick();
		assertEquals("请输入要搜索的食物名称", ShadowToast.getTextOfLatestToast());
		// Spaces around the keyword do not stop the match: the first result is exactly 香蕉.
		keyword.setText(" 香蕉 ");
		go.performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) search.findViewById(R.id.food_list_view);
		assertTrue(list.getAdapter().getCount() > 0);
		assertEquals("香蕉", ((DietRecord) list.getAdapter().getItem(0)).getName());
		// The no-result container stays hidden while results are listed.
		assertEquals(View.GONE, search.findViewById(R.id.food_result_container).getVisibility());
		list.performItemClick(null, 0, 0);
		Intent picked = next(search);
		// A picked result opens the record screen with witchactivity 7, the mode used by
		// inOuncesTheRecordScreenStoresGrams.
		assertEquals(7, picked.getIntExtra("witchactivity", 0));
		assertEquals(ToRecordedFoodActivity.class.getName(), picked.getComponent().getClassName());
		keyword.setText("不存在的食物");
		go.performClick();
		ShadowLooper.idleMainLooper();
		// An unknown name shows the no-result container.
		assertEquals(View.VISIBLE, search.findViewById(R.id.food_result_container).getVisibility());
	}
}
