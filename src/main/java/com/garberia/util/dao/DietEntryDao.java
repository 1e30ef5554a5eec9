package com.garberia.util.dao;

import com.garberia.util.entity.CommonFood;

import java.util.List;

/**
 * 饮食记录数据访问接口。
 * 
 * 
 */
public interface DietEntryDao {
	
	/**
	 * mealType narrows the listing and record checks to one meal.
	 */
	void insert(CommonFood food);
	
	void setStatus(int foodId,int mealType);
	
	List listByUser(int mealType);
	
	boolean hasRecord(int date,int mealType);
	
}
