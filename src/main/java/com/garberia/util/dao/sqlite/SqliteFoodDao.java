/*
 * Implements FoodDao on top of the shared SQLite helper for "NutriScale.db". Each query method
 * gets a cursor from DatabaseHelper over fixed table names and maps each row into a FoodItem from
 * the ID, Name and six nutrient columns. It then closes the cursor and returns the list, which is
 * empty when no row matches. All four methods share the same row mapping and differ only in the
 * helper query they call.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.dao.FoodDao;
import com.garberia.util.entity.FoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物信息数据访问类。
 * 
 * 
 */
public final class SqliteFoodDao implements FoodDao {
	
	/**
	 * Taken from getInstance, so every DAO built with the same context and database name goes
	 * through the helper that call returns.
	 */
	DatabaseHelper databaseHelper = null;
	
	/**
	 * Table names handed to the helper queries; changing one changes which table every query here
	 * reads.
	 */
	String mappingTable = "Medix_Diet_Map_Food_FoodCategory";
	String foodTable = "Medix_Diet_Food";
	String commonFoodTable = "Medix_CommonFood";
	
	Context context;
	
	public SqliteFoodDao(Context context){
		databaseHelper = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context = context;
	}

	/** {@inheritDoc} */
	@Override
	public List findFoodsByCategory(int categoryId, String orderBy, String sort) {
		List foodList = new ArrayList();
		// The category is matched through the mapping table; orderBy and sort are passed straight
		// through to the helper.
		Cursor foodsCursor = databaseHelper.findDietFoodsSorted(mappingTable, foodTable, categoryId, orderBy,sort);
		// The cursor starts before the first row, so moveToNext visits every row and is false at
		// once on an empty result.
		while (foodsCursor.moveToNext()) {
			FoodItem item = new FoodItem();
			// getColumnIndexOrThrow throws IllegalArgumentException when the query lacks a column,
			// so each helper query must select all eight mapped columns.
			item.setId(foodsCursor.getInt(foodsCursor.getColumnIndexOrThrow("ID")));
			item.setName(foodsCursor.getString(foodsCursor.getColumnIndexOrThrow("Name")));
			item.setEnergy(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Energy")));
			item.setProtein(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Protein")));
			item.setFat(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fat")));
			item.setCarbohydrate(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Carbohydrate")));
			item.setFiber(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fiber")));
			// Sodium is read from the column named "Na".
			item.setSodium(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Na")));
			foodList.add(item);
		}
		if (foodsCursor != null) {
			// Closing releases the cursor's resources once all rows are copied into the list.
			foodsCursor.close();
		}
		return foodList;
	}
	
	@Override
	public List findFoodsByName(String name) {
		// Same row mapping as findFoodsByCategory; only the query differs, taking name as its
		// argument.
		List foodList = new ArrayList();
		// The name is passed as given; how it is matched is left to the helper.
		Cursor foodsCursor = databaseHelper.findByName(foodTable, name);
		while (foodsCursor.moveToNext()) {
			FoodItem item = new FoodItem();
			item.setId(foodsCursor.getInt(foodsCursor.getColumnIndexOrThrow("ID")));
			item.setName(foodsCursor.getString(foodsCursor.getColumnIndexOrThrow("Name")));
			item.setEnergy(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Energy")));
			item.setProtein(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Protein")));
			item.setFat(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fat")));
			item.setCarbohydrate(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Carbohydrate")));
			item.setFiber(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fiber")));
			item.setSodium(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Na")));
			foodList.add(item);
		}
		if (foodsCursor != null) {
			foodsCursor.close();
		}
		return foodList;
	}
	
	
	@Override
	public List findAllFoods(String orderBy, String sort) {
		List foodList = new ArrayList();
		// Reads the whole food table, ordered by orderBy and sort.
		Cursor foodsCursor = databaseHelper.findAllDietFoods(foodTable, orderBy,sort);
		while (foodsCursor.moveToNext()) {
			FoodItem item = new FoodItem();
			item.setId(foodsCursor.getInt(foodsCursor.getColumnIndexOrThrow("ID")));
			item.setName(foodsCursor.getString(foodsCursor.getColumnIndexOrThrow("Name")));
			item.setEnergy(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Energy")));
			item.setProtein(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Protein")));
			item.setFat(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fat")));
			item.setCarbohydrate(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Carbohydrate")));
			item.setFiber(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fiber")));
			item.setSodium(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Na")));
			foodList.add(item);
		}
		if (foodsCursor != null) {
			foodsCursor.close();
		}
		return foodList;
	}
	
	/**
	 * memberId selects which member's common foods are returned.
	 */
	@Override
	public List findCommonFoods(String orderBy, String sort, int memberId) {
		List foodList = new ArrayList();
		// Both the food and common-food table names go to the query, together with memberId.
		Cursor foodsCursor = databaseHelper.findCommonFoodsSorted(foodTable,commonFoodTable, orderBy, sort, memberId);
		while (foodsCursor.moveToNext()) {
			FoodItem item = new FoodItem();
			item.setId(foodsCursor.getInt(foodsCursor.getColumnIndexOrThrow("ID")));
			item.setName(foodsCursor.getString(foodsCursor.getColumnIndexOrThrow("Name")));
			item.setEnergy(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Energy")));
			item.setProtein(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Protein")));
			item.setFat(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fat")));
			item.setCarbohydrate(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Carbohydrate")));
			item.setFiber(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Fiber")));
			item.setSodium(foodsCursor.getFloat(foodsCursor.getColumnIndexOrThrow("Na")));
			foodList.add(item);
		}
		if (foodsCursor != null) {
			foodsCursor.close();
		}
		return foodList;
	}

}
