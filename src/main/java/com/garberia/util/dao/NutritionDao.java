/*
 * Declares reads and writes of per-family nutrition records keyed by family id and date strings.
 * It covers lists by key, date or date range, single-record lookups, the days with records in a
 * month, the first record date, a count, deletion, and bulk or single inserts.
 */
package com.garberia.util.dao;

import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.DietRecord2;

import java.util.List;

/**
 * 营养素表数据访问接口。
 * 
 * 
 */
public interface NutritionDao {
	
	List listByUserAndKey(int familyId, String date);
	
	/**
	 * typeId picks the nutrient summed: 0 energy, 1 protein, 2 fat, 3 carbohydrate, 4 sodium,
	 * 5 fiber.
	 */
	List listByUserAndDate(int familyId, int typeId, String date);
	
	/**
	 * typeId has the same meaning as in listByUserAndDate, applied between the two dates.
	 */
	List listByUserAndDateRange(int familyId, int typeId, String date1, String date2);
	
	DietRecord findByKey(int familyId, String date);
	
	DietRecord findByKeyAndDate(int familyId, String endDate, String beginDate);
	
	String[] listRecordDays(int familyId, String month);
	
	String findFirstRecordDate(int familyId);

	void deleteByKey(int familyId, String dietId);
	
	void saveAll(List rlist);
	
	void insert(DietRecord2 record);
	
	List listByKey(int familyId, String since);	
	
	int countMatches(int familyId, String month, String after);


}
