/*
 * Reads and writes a family's diet records in Medix_Pub_Sync_Diet, joining Medix_Diet_Food where
 * nutrient values or food names are needed. Writes pass straight to DatabaseHelper. Reads run a
 * helper query, copy named columns into DietRecord2 rows for raw records or DietRecord objects for
 * nutrient totals, and close the cursor. Nutrient queries take a column name chosen from a numeric
 * type id, so the same id means the same nutrient in listByUserAndDate and listByUserAndDateRange.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.LogUtil;
import com.garberia.util.dao.NutritionDao;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.DietRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * Medix_Pub_Sync_Diet表的访问类
 */
public final class DietRecordDao implements NutritionDao {
	DatabaseHelper db = null;
	String dietSyncTable = "Medix_Pub_Sync_Diet";
	String foodTable = "Medix_Diet_Food";
	Context context;
	public DietRecordDao(Context context) {
		this.db = DatabaseHelper.getInstance(context, "NutriScale.db");
		this.context=context;
	}

	/**
	 * Inserts one sync record into Medix_Pub_Sync_Diet.
	 */
	@Override
	public final void insert(DietRecord2 aRecord) {
		db.insertUserRecord(dietSyncTable, aRecord);
	}

	@Override
	public final void deleteByKey(int familyId, String dietId) {
		// Forwards to softDeleteDiet with familyId and dietId in that order; nothing is read back.
		db.softDeleteDiet(dietSyncTable, familyId, dietId);
	}

	@Override
	public final List listByKey(int familyId, String key) {
		List result = new ArrayList();
		// key is passed to findUpdatedSince unchanged. Each returned row is copied into a
		// DietRecord2 with its eight sync columns, so a row lacking any of them makes
		// getColumnIndexOrThrow throw.
		Cursor cursor = db.findUpdatedSince(dietSyncTable, familyId, key);
		while (cursor.moveToNext()) {
			DietRecord2 record = new DietRecord2();
			record.setFamilyId(cursor.getInt(cursor
					.getColumnIndexOrThrow("FamilyID")));
			record.setDietId(cursor.getString(cursor
					.getColumnIndexOrThrow("DietID")));
			record.setFoodId(cursor.getInt(cursor
					.getColumnIndexOrThrow("FoodID")));
			record.setWeight(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Weight")));
			record.setRecordDate(cursor.getString(cursor
					.getColumnIndexOrThrow("RecordDate")));
			record.setCreatedDate(cursor.getString(cursor
					.getColumnIndexOrThrow("CreatedDate")));
			record.setUpdatedDate(cursor.getString(cursor
					.getColumnIndexOrThrow("UpdatedDate")));
			record.setIsDeleted(cursor.getInt(cursor
					.getColumnIndexOrThrow("IsDeleted")));
			
			result.add(record);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final List listByUserAndKey(int familyId, String date) {
		List result = new ArrayList();
		// The query gets both the sync table and the food table. Each row's Name column becomes
		// the record's food name, alongside ID, FoodID, Weight, RecordDate and DietID.
		Cursor cursor = db.findRecordsByTime(dietSyncTable, foodTable, familyId,
				date);
		while (cursor.moveToNext()) {
			DietRecord2 record = new DietRecord2();
			record.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("ID")));
			record.setFoodName(cursor.getString(cursor
					.getColumnIndexOrThrow("Name")));
			record.setFoodId(cursor.getInt(cursor
					.getColumnIndexOrThrow("FoodID")));
			record.setWeight(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Weight")));
			record.setRecordDate(cursor.getString(cursor
					.getColumnIndexOrThrow("RecordDate")));
			record.setDietId(cursor.getString(cursor
					.getColumnIndexOrThrow("DietID")));

			LogUtil.verbose("test", "饮食记录ID::" + record.getDietId());
			result.add(record);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final List listByUserAndDate(int familyId, int typeId, String dateTime) {
		List result = new ArrayList();
		String key = null;
		// typeId picks the nutrient column for the query: 0 Energy, 1 Protein, 2 Fat, 3
		// Carbohydrate, 4 Na, 5 Fiber. Any other value leaves key null, and it is passed on as
		// null.
		switch (typeId) {
		case 0:
			key = "Energy";
			break;
		case 1:
			key = "Protein";
			break;
		case 2:
			key = "Fat";
			break;
		case 3:
			key = "Carbohydrate";
			break;
		case 4:
			key = "Na";
			break;
		case 5:
			key = "Fiber";
			break;
		}
		Cursor cursor = db.sumNutrientsByDayCircle(dietSyncTable, foodTable, familyId,
				key, dateTime);
		while (cursor.moveToNext()) {
			// Whichever nutrient was chosen, each row is read through the same Name, Energy,
			// FoodID and Weight columns, so the query result must carry those names.
			DietRecord food = new DietRecord();
			food.setName(cursor
					.getString(cursor.getColumnIndexOrThrow("Name")));
			food.setEnergy(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Energy")));
			food.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("FoodID")));
			/* 值 */
			food.setWeight(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Weight")));
			LogUtil.verbose("test", "dto:::::" + food.getName());
			result.add(food);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final DietRecord findByKeyAndDate(int familyId, String endDate, String beginDate) {
		DietRecord record = new DietRecord();
		// endDate goes before beginDate in the call, in the same order as this method's
		// parameters.
		Cursor cursor = db.sumNutrientsInRange(dietSyncTable, foodTable, familyId, endDate, beginDate);

		// Each row overwrites all six totals, so the last row wins. With no rows, the fresh
		// DietRecord comes back with no setter called.
		while (cursor.moveToNext()) {
			record.setEnergy(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Energy")));
			record.setProtein(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Protein")));
			record.setFat(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Fat")));
			record.setCarbohydrate(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Carbohydrate")));
			record.setSodium(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Na")));
			record.setFiber(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Fiber")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return record;
	}

	@Override
	public final DietRecord findByKey(int familyId, String date) {
		DietRecord record = new DietRecord();
		// Reads the result the same way as findByKeyAndDate, but for the single day given: the
		// last row wins, and an empty result returns an untouched DietRecord.
		Cursor cursor = db.sumNutrientsOnDay(dietSyncTable, foodTable, familyId, date);

		while (cursor.moveToNext()) {
			record.setEnergy(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Energy")));
			record.setProtein(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Protein")));
			record.setFat(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Fat")));
			record.setCarbohydrate(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Carbohydrate")));
			record.setSodium(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Na")));
			record.setFiber(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Fiber")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return record;
	}

	/**
	 * Returns the RecordDate of the last row read, or null when the query gives nothing.
	 */
	@Override
	public final String findFirstRecordDate(int familyId) {
		String result = null;
		Cursor cursor = db.findMinRecordDate(familyId, dietSyncTable);
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndexOrThrow("RecordDate"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final int countMatches(int familyId, String beginDate, String endDate) {
		// Stays 0 when the query returns no rows. Otherwise it holds the count column of the last
		// row; for example, rows 3 then 5 leave 5.
		int result = 0;
		Cursor cursor = db.countRecordDays(dietSyncTable, familyId, beginDate, endDate);
		while (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	@Override
	public final void saveAll(List commondietfoodlist) {
		// The whole list goes to replaceUserRecords in one call; its elements are not checked
		// here.
		db.replaceUserRecords(dietSyncTable, commondietfoodlist);
	}

	@Override
	public final String[] listRecordDays(int familyId, String month) {
		Cursor cursor = db.findDatesWithRecords(dietSyncTable, familyId, month);

		// Dates are first gathered as DietRecord2 objects, then copied into an array of exactly
		// that size in cursor order. Three rows give a length-3 array, and no rows give length 0.
		List list = new ArrayList();
		String[] dietDate;
		while (cursor.moveToNext()) {
			DietRecord2 record = new DietRecord2();
			record.setRecordDate(cursor.getString(cursor
					.getColumnIndexOrThrow("RecordDate")));

			list.add(record);
		}

		int size = list.size();
		dietDate = new String[size];

		for (int i = 0; i < size; i++) {
			dietDate[i] = ((DietRecord2) list.get(i)).getRecordDate();
			LogUtil.verbose("test", "有多少个返回值::" + dietDate[i]);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dietDate;
	}

	@Override
	public final List listByUserAndDateRange(int familyId, int typeId, String date1,
			String date2) {
		List result = new ArrayList();
		String key = null;
		// Uses the same id-to-column mapping as listByUserAndDate, so 2 selects Fat and an id
		// outside 0 to 5 passes null.
		switch (typeId) {
		case 0:
			key = "Energy";
			break;
		case 1:
			key = "Protein";
			break;
		case 2:
			key = "Fat";
			break;
		case 3:
			key = "Carbohydrate";
			break;
		case 4:
			key = "Na";
			break;
		case 5:
			key = "Fiber";
			break;
		}

		// date1 and date2 are passed in that order. Rows map to DietRecord through Name, Energy,
		// FoodID and Weight, as in the per-day method.
		Cursor cursor = db.sumNutrientsRanking(dietSyncTable, foodTable, familyId, key, date1,
				date2);
		while (cursor.moveToNext()) {
			DietRecord food = new DietRecord();
			food.setName(cursor
					.getString(cursor.getColumnIndexOrThrow("Name")));
			food.setEnergy(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Energy")));
			food.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("FoodID")));
			/* 值 */
			food.setWeight(cursor.getFloat(cursor
					.getColumnIndexOrThrow("Weight")));
			LogUtil.verbose("test", "dto:::::" + food.toString());
			result.add(food);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}
}
