package com.garberia.util.dao;

import java.util.List;

/**
 * 各食物的某项营养素合计（当天或一段日期）。DietRecordDao implements it.
 */
public interface DietRecordStore {

	/**
	 * One DietRecord per food eaten on date ("yyyy-MM-dd"), carrying the summed nutrient that
	 * typeId picks (0 energy, 1 protein, 2 fat, 3 carbohydrate, 4 sodium, 5 fiber).
	 */
	List listByUserAndDate(int familyId, int typeId, String date);

	/**
	 * As listByUserAndDate, for the days from startDate to endDate.
	 */
	List listByUserAndDateRange(int familyId, int typeId, String endDate, String startDate);
}
