/*
 * Robolectric tests of the read side of the bundled food database: the name search across language
 * rows, the per-100 g label of one food, and the group list for the language in AppConfig.
 * AppConfig.language is static state shared by all tests, so restoreLanguage sets it back to chs
 * after each test.
 */
package com.garberia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garberia.util.config.AppConfig;
import com.garberia.util.dao.sqlite.FoodCategoryDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.FoodCategory;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The food database as the food screens read it: the name search, a food's label, and the
 * food groups of the current language.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodSearchTest {

	private final FoodDao foods = new FoodDao(RuntimeEnvironment.getApplication());

	@After
	public void restoreLanguage() {
		// Runs after every test, even a failing one, so a test that switches to cht cannot change
		// the groups the next test reads.
		AppConfig.language = "chs";
	}

	@Test
	public void theNameSearchFindsEveryFoodWhoseNameHoldsTheText() {
		List found = foods.searchByName("鸡");

		// 鸡蛋, 烤鸡, 鸡胸肉 and 宫保鸡丁, once for chs and once for chu (simplified names too).
		assertEquals(8, found.size());
		for (Object o : found) {
			// Every result's name must hold the text; the expected foods include names where it is
			// not the first character, so the search matches anywhere in the name.
			assertTrue(((DietRecord) o).getName().contains("鸡"));
		}
		// The same text in the other script finds only the 4 cht rows.
		assertEquals(4, foods.searchByName("雞").size()); // the cht rows
		assertTrue(foods.searchByName("不存在的食物").isEmpty());
	}

	@Test
	public void aFoodsLabelCarriesItsGroupNameAndPer100gValues() {
		DietRecord egg = foods.findRecordById(40);

		// findRecordById puts the group name in name and the food name in code.
		assertEquals("蛋类", egg.getName());
		assertEquals("鸡蛋", egg.getCode());
		assertEquals(144, egg.getEnergy(), 0.001);
		assertEquals(13.3, egg.getNutrient1(), 0.001); // protein
		assertEquals(585, egg.getNutrient3(), 0.001); // cholesterol
		assertEquals(131.5, egg.getNutrient4(), 0.001); // sodium
	}

	@Test
	public void theGroupsFollowTheFixedEntriesInTheCurrentLanguage() {
		FoodCategoryDao groups = new FoodCategoryDao(RuntimeEnvironment.getApplication());
		AppConfig.language = "chs";
		List chs = groups.listTopLevel();
		AppConfig.language = "cht";
		List cht = groups.listAll();

		assertEquals(23, chs.size());
		assertEquals("全部食物", name(chs, 0));
		assertEquals("常用", name(chs, 1));
		assertEquals("水果类", name(chs, 2));
		assertEquals("亚洲风味", name(chs, 22));
		assertEquals(22, cht.size());
		assertEquals("常用", name(cht, 0));
		assertEquals("水果類", name(cht, 1));
		// In cht the list starts at the fixed entry that chs shows second, so index 1 is the first
		// real group, id 101.
		assertEquals(101, ((FoodCategory) cht.get(1)).getId());
	}

	private static String name(List list, int i) {
		return ((FoodCategory) list.get(i)).getName();
	}
}
