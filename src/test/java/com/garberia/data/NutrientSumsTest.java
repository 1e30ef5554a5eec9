/*
 * Robolectric tests of DietRecordDao's sums over one day, over a date range and per food. Each
 * test takes the next member id, so rows left by earlier tests in the shared database never enter
 * its sums. The record helper inserts a row as the record screen would, with an id built from the
 * member and a running serial.
 */
package com.garberia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.DietRecord2;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A day's and a date range's nutrient sums: each record adds weight / 100 times its food's
 * per-100 g value; records of other days, other members and deleted ones add nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NutrientSumsTest {

	// Food ids of the chs rows (per 100 g): 苹果 52 kcal, 0.2 g protein, 13.5 g carbohydrate,
	// 1.6 mg Na; 米饭 116 kcal, 2.6 g protein; 鸡蛋 144 kcal, 13.3 g protein.
	private static final int APPLE = 1;
	private static final int RICE = 7;
	private static final int EGG = 40;

	/** The database lives for the whole run, so each test uses its own member. */
	private static int nextFamily = 7100;

	private DietRecordDao dao;
	private int family;
	/**
	 * Starts at 0 in each test, because JUnit makes a new instance per test; the member prefix
	 * keeps ids apart across tests.
	 */
	private int serial;

	@Before
	public void setUp() {
		dao = new DietRecordDao(RuntimeEnvironment.getApplication());
		family = nextFamily++;
	}

	/** Records a food as the record screen does, returning its diet id. */
	private String record(int foodId, float weight, String time) {
		DietRecord2 r = new DietRecord2();
		// Member 7100's third record gets "710000003".
		r.setRecordId(family + "0000" + (++serial));
		r.setFamilyId(family);
		r.setFoodId(foodId);
		r.setWeight(weight);
		r.setRecordTime(time);
		dao.insert(r);
		// deleteByKey takes this value later to remove the record.
		return r.getDietId();
	}

	@Test
	public void dayTotalsAreWeightTimesPer100gValues() {
		record(APPLE, 200, "2014-12-16 08:30:00");
		record(RICE, 150, "2014-12-16 12:10:00");
		record(RICE, 100, "2014-12-15 12:00:00"); // the day before
		DietRecord day = dao.findByKey(family, "2014-12-16");

		// 200 g of apple and 150 g of rice: 104 + 174 = 278 kcal; the rice on the 15th is left
		// out.
		assertEquals(52 * 2 + 116 * 1.5, day.getCalorie(), 0.01);
		assertEquals(0.2 * 2 + 2.6 * 1.5, day.getProtein(), 0.01);
		// The 25.9 g carbohydrate and 2.5 mg sodium per 100 g of rice come from the rice row as
		// well.
		assertEquals(13.5 * 2 + 25.9 * 1.5, day.getCarbohydrate(), 0.01);
		assertEquals(1.6 * 2 + 2.5 * 1.5, day.getSodium(), 0.01);
	}

	@Test
	public void rangeTotalsTakeEveryDayFromStartToEnd() {
		record(APPLE, 100, "2014-12-10 09:00:00");
		record(RICE, 100, "2014-12-12 13:00:00");
		record(EGG, 50, "2014-12-16 07:00:00");
		record(EGG, 50, "2014-12-09 07:00:00"); // before the range
		record(EGG, 50, "2014-12-17 07:00:00"); // after it
		// End date first, start date second; both ends count: 52 + 116 + 72 = 240, without the 9th
		// and the 17th.
		DietRecord week = dao.findByKeyAndDate(family, "2014-12-16", "2014-12-10");

		assertEquals(52 + 116 + 144 * 0.5, week.getEnergy(), 0.01);
		assertEquals(0.2 + 2.6 + 13.3 * 0.5, week.getProtein(), 0.01);
	}

	@Test
	public void aDaysFoodsComeWithTheChosenNutrientLargestFirst() {
		record(APPLE, 300, "2014-12-16 08:00:00");
		record(EGG, 60, "2014-12-16 08:05:00");
		record(EGG, 40, "2014-12-16 18:00:00");
		// Rows group by food: the two egg records make 100 g, 13.3 g of protein, ahead of 300 g of
		// apple at 0.6 g.
		List foods = dao.listByUserAndDate(family, 1, "2014-12-16"); // 1: protein

		assertEquals(2, foods.size());
		DietRecord first = (DietRecord) foods.get(0);
		assertEquals(EGG, first.getFoodId());
		assertEquals(13.3, first.getNutrientValue(), 0.01); // two egg records, 100 g in all
		assertEquals(0.2 * 3, ((DietRecord) foods.get(1)).getNutrientValue(), 0.01);
	}

	@Test
	public void aRangesFoodsSumEachFoodOverTheDays() {
		record(RICE, 200, "2014-12-14 12:00:00");
		record(RICE, 100, "2014-12-16 12:00:00");
		record(APPLE, 100, "2014-12-16 16:00:00");
		record(APPLE, 100, "2014-12-13 16:00:00"); // before the range
		// Rice over the 14th and the 16th is 300 g, 348 kcal, and comes first; apple on the 16th
		// is 52; the 13th falls outside the range.
		List foods = dao.listByUserAndDateRange(family, 0, "2014-12-16", "2014-12-14"); // 0: energy

		assertEquals(2, foods.size());
		assertEquals(RICE, ((DietRecord) foods.get(0)).getFoodId());
		assertEquals(116 * 3, ((DietRecord) foods.get(0)).getNutrientValue(), 0.01);
		assertEquals(52, ((DietRecord) foods.get(1)).getNutrientValue(), 0.01);
	}

	@Test
	public void aSoftDeletedRecordLeavesTheSumsAndTheDay() {
		record(RICE, 100, "2014-12-16 12:00:00");
		String eaten = record(EGG, 100, "2014-12-16 19:00:00");
		// After the delete the egg is missing from the day sum, the range sum, the per-food list
		// and the listed records.
		dao.deleteByKey(family, eaten);

		assertEquals(116, dao.findByKey(family, "2014-12-16").getEnergy(), 0.01);
		assertEquals(116, dao.findByKeyAndDate(family, "2014-12-16", "2014-12-10").getEnergy(), 0.01);
		List foods = dao.listByUserAndDate(family, 0, "2014-12-16");
		assertEquals(1, foods.size());
		assertEquals(RICE, ((DietRecord) foods.get(0)).getFoodId());
		List<DietRecord2> listed = dao.listByUserAndKey(family, "2014-12-16");
		assertEquals(1, listed.size());
		assertEquals("米饭", listed.get(0).getFoodName());
	}

	@Test
	public void aDayWithOnlyDeletedRecordsLeavesTheHistoryDates() {
		record(RICE, 100, "2014-12-02 12:00:00");
		String only = record(EGG, 100, "2014-12-05 19:00:00");
		record(APPLE, 100, "2014-12-09 10:00:00");
		dao.deleteByKey(family, only);

		// Days come newest first, and the 5th is missing because its only record was deleted.
		String[] days = dao.listRecordDays(family, "2014-12");
		assertEquals(2, days.length);
		assertEquals("2014-12-09", days[0]);
		assertEquals("2014-12-02", days[1]);
		// Up to the end of the 2nd only the rice record falls in the month, and one match is
		// expected.
		assertEquals(1, dao.countMatches(family, "2014-12", "2014-12-02 23:59:59"));
		assertTrue(dao.listByUserAndKey(family, "2014-12-05").isEmpty());
	}
}
