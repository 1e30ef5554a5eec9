/*
 * Looks up foods in Medix_Diet_Food by category, by name or by id, using
 * Medix_Diet_Map_Food_FoodCategory to link foods to categories. List methods return DietRecord
 * objects holding only ID and Name. The id lookup fills one DietRecord with nutrient columns from
 * a three-table query. Every method closes its cursor before returning.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.dao.RecordDao;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.entity.DietRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Medix_Diet_Food表的访问类
 */
public final class FoodDao implements RecordDao {
	DatabaseHelper db = null;
	String mapTable = "Medix_Diet_Map_Food_FoodCategory";
	String foodTable = "Medix_Diet_Food";
	String categoryTable = "Medix_Diet_FoodCategory";
	Context context;
	public FoodDao(Context context) {
		this.db = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context=context;
	}
	
	/**
	 * Returns one entry per joined row in cursor order, or an empty list.
	 */
	@Override
	public final List listByCategory(int categoryId) {
		List result = new ArrayList();
		// Both the map table and the food table go to the helper; only ID and Name are read from
		// each row.
		Cursor cursor = db.findFoodsByCategory(mapTable, foodTable, categoryId);
		while (cursor.moveToNext()) {
			DietRecord food = new DietRecord();
			food.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
			food.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
			
			result.add(food);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final List searchByName(String customName) {
		List result = new ArrayList();
		// customName reaches findByNameLike unchanged, and matches come back as ID and Name
		// records in cursor order, or as an empty list.
		Cursor cursor = db.findByNameLike(foodTable, customName);
		while (cursor.moveToNext()) {
			DietRecord food = new DietRecord();
			food.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
			food.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
			
			result.add(food);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final DietRecord findRecordById(int foodId) {
			// The query spans the map, food and category tables for this food id.
			Cursor cursor = db.findFoodWithCategory(mapTable, foodTable, categoryTable, foodId);
			DietRecord food = new DietRecord();

			// Each row overwrites every field, so the last row wins, and with no rows the new
			// DietRecord is returned unset. The name comes from the Food column while the code
			// comes from Name, so the query must expose both.
			while (cursor.moveToNext()) {
				food.setName(cursor.getString(cursor.getColumnIndexOrThrow("Food")));//食物
				food.setEnergy(cursor.getFloat(cursor.getColumnIndexOrThrow("Energy")));//能量
				food.setProtein(cursor.getFloat(cursor.getColumnIndexOrThrow("Protein")));//蛋白质
				food.setFat(cursor.getFloat(cursor.getColumnIndexOrThrow("Fat")));//脂肪
				food.setCarbohydrate(cursor.getFloat(cursor.getColumnIndexOrThrow("Carbohydrate")));//碳水
				food.setFiber(cursor.getFloat(cursor.getColumnIndexOrThrow("Fiber")));
				food.setCholesterin(cursor.getFloat(cursor.getColumnIndexOrThrow("Cholesterin")));
				food.setSodium(cursor.getFloat(cursor.getColumnIndexOrThrow("Na")));
				food.setCalcium(cursor.getFloat(cursor.getColumnIndexOrThrow("Ca")));
				food.setIron(cursor.getFloat(cursor.getColumnIndexOrThrow("Iron")));
				// Column names differ from field names here: Prepalin fills vitamin A and VPP
				// fills niacin, as Na and Ca above fill sodium and calcium.
				food.setVitaminA(cursor.getFloat(cursor.getColumnIndexOrThrow("Prepalin")));
				food.setVitaminB1(cursor.getFloat(cursor.getColumnIndexOrThrow("VB1")));
				food.setVitaminB2(cursor.getFloat(cursor.getColumnIndexOrThrow("VB2")));
				food.setNiacin(cursor.getFloat(cursor.getColumnIndexOrThrow("VPP")));
				food.setVitaminE(cursor.getFloat(cursor.getColumnIndexOrThrow("VE")));
				food.setVitaminC(cursor.getFloat(cursor.getColumnIndexOrThrow("VC")));
				food.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
			}
			if (cursor != null) {
				cursor.close();
			}
			return food;
	  }
	
 
}
