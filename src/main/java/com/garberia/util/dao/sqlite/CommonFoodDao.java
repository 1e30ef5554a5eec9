/*
 * Maps a member's common-food rows in Medix_CommonFood to CommonFood objects and forwards inserts
 * and soft deletes. Every query and write is done by a DatabaseHelper method that takes the table
 * name. Each read opens a cursor, walks it with moveToNext and closes it before returning.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.dao.DietEntryDao;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.entity.CommonFood;

import java.util.ArrayList;
import java.util.List;

/**
 * Medix_CommonFood表的访问类
 */
public final class CommonFoodDao implements DietEntryDao {
	DatabaseHelper db = null;
	String commonFoodTable = "Medix_CommonFood";
	Context context;
	
	public CommonFoodDao(Context context) {
		this.db = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context=context;
	}
	@Override
	public final List listByUser(int memberId) {
		List result = new ArrayList();
		Cursor cursor = db.findActiveCommonFoods(commonFoodTable, memberId);
		while (cursor.moveToNext()) {
			CommonFood commonFood = new CommonFood();
			commonFood.setSerial(cursor.getString(cursor.getColumnIndexOrThrow("DietcommonfoodID")));
			commonFood.setMemberId(cursor.getInt(cursor.getColumnIndexOrThrow("FamilyID")));
			commonFood.setFoodId(cursor.getInt(cursor.getColumnIndexOrThrow("FoodID")));
			commonFood.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			commonFood.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			commonFood.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow("RecordDate")));
			commonFood.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			
			result.add(commonFood);
			
			System.out.println("FoodID.."+commonFood.getFoodId());
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Marks the member's row for this food deleted.
	 */
	@Override
	public final void setStatus(int foodId,int memberId) {
		db.softDeleteCommonFood(commonFoodTable, foodId,memberId);
		System.out.println("deleteByID----------------------------");
	}

	@Override
	public final void insert(CommonFood commonFood) {
		// The entity goes to saveCommonFood as passed in; this class sets no field on it.
		db.saveCommonFood(commonFood, commonFoodTable);
	}

	@Override
	public final boolean hasRecord(int foodId, int memberId) {
		// Only whether a first row exists matters: one matching row or ten both give true, and an
		// empty cursor leaves false.
		boolean result = false;
		Cursor cursor = db.findCommonFoodsByFood(commonFoodTable, foodId, memberId);
		
		if (cursor.moveToNext()) {
			result = true;
			System.out.println("iiiiiiiiiiiii...1");
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

}
