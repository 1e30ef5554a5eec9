/*
 * Lists foods from Medix_Diet_Food that DatabaseHelper.findByCommonId returns for a given id,
 * keeping only each row's ID and Name.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.dao.MealDao;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.entity.DietFood;

import java.util.ArrayList;
import java.util.List;

/**
 * Medix_Diet_Food表的访问类
 */
public final class DietFoodDao implements MealDao {
	DatabaseHelper db = null;
	String dietFoodTable = "Medix_Diet_Food";
	Context context;
	public DietFoodDao(Context context) {
		this.db = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context=context;
	}
	@Override
	public final List listByCommonFoodId(int commonId) {
		List result = new ArrayList();
		// Rows become DietFood objects in cursor order. An empty cursor yields an empty list, and
		// the cursor is closed after the loop.
		Cursor cursor = db.findByCommonId(dietFoodTable, commonId);
		while (cursor.moveToNext()) {
			DietFood dietFood = new DietFood();
			dietFood.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
			dietFood.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
			
			result.add(dietFood);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

}
