/*
 * Builds food-category lists for display. Fixed entries created in code come first, followed by
 * one FoodCategory per row of findAllByLanguage on Medix_Diet_FoodCategory.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.dao.CategoryDao;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.entity.FoodCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Medix_Diet_FoodCategory表的访问类
 */
public final class FoodCategoryDao implements CategoryDao {
	DatabaseHelper db = null;
	String categoryTable = "Medix_Diet_FoodCategory";
	Context context;
	public FoodCategoryDao(Context context) {
		this.db = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context=context;
	}
	
	
	
	@Override
	public final List listAll() {
		List result = new ArrayList();
		// The "常用" entry is always first, with id 0, ahead of the database rows, so database
		// categories start at index 1.
		FoodCategory foodCategory5 = new FoodCategory();
		foodCategory5.setName("常用");
		foodCategory5.setId(0);
		result.add(foodCategory5);
		Cursor cursor = db.findAllByLanguage(categoryTable);
		while (cursor.moveToNext()) {
			FoodCategory foodCategory = new FoodCategory();
			foodCategory.setName(cursor.getString(cursor
					.getColumnIndexOrThrow("Name")));
			foodCategory.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("ID")));

			result.add(foodCategory);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}
	
	@Override
	public final List listTopLevel() {	
		List result = new ArrayList();
		FoodCategory foodCategory = new FoodCategory();
		foodCategory.setName("全部食物");
		foodCategory.setId(0);
		result.add(foodCategory);
		
		FoodCategory foodCategory5 = new FoodCategory();
		foodCategory5.setName("常用");
		foodCategory5.setId(0);
		result.add(foodCategory5);
		// Database rows are read the same way as in listAll, ID and Name only.
		Cursor cursor = db.findAllByLanguage(categoryTable);
		while (cursor.moveToNext()) {
			FoodCategory foodCategory6 = new FoodCategory();
			foodCategory6.setName(cursor.getString(cursor
					.getColumnIndexOrThrow("Name")));
			foodCategory6.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("ID")));

			result.add(foodCategory6);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return result;
	}

	
	
	
}
