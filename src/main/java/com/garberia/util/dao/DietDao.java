package com.garberia.util.dao;

import com.garberia.util.entity.DietRecord2;

import java.util.List;

/**
 * 饮食记录（同步表）的读写：同步保存与历史记录列表。DietRecordDao implements it.
 */
public interface DietDao {

	/**
	 * Writes the synced records, replacing rows with the same DietID.
	 */
	void saveAll(List records);

	/**
	 * The member's undeleted records whose RecordDate starts with date ("yyyy-MM-dd"), with the
	 * food names.
	 */
	List<DietRecord2> queryByDate(int familyId, String date);

	/**
	 * The days ("yyyy-MM-dd", newest first) of month ("yyyy-MM") that hold records.
	 */
	String[] queryDates(int familyId, String month);

	/**
	 * The index of date among queryDates(familyId, month): the number of days of the month with
	 * records after date.
	 */
	int findPosition(int familyId, String month, String date);
}
