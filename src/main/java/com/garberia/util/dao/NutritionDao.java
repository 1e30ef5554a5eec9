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
	
	List listByUserAndKey(int key, String keyword);
	
	/**
	 * Dates are int here but String in some other methods, and callers must match each signature.
	 */
	List listByUserAndDate(int date, int memberId, String key);
	
	List listByUserAndDateRange(int memberId, int startDate, String key, String endDate);
	
	DietRecord findByKey(int foodId, String column);
	
	DietRecord findByKeyAndDate(int foodId, String column, String date);
	
	String[] listNamesByKey(int keyId, String keyword);
	
	String findNameById(int keyId);

	void deleteByKey(int foodId, String column);
	
	void saveAll(List rlist);
	
	void insert(DietRecord2 record);
	
	List listByKey(int keyId, String keyword);	
	
	int countMatches(int recipeId, String key, String keyword);


}
