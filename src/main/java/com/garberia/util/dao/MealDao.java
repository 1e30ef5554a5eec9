package com.garberia.util.dao;

import java.util.List;

/**
 * 某用户的膳食数据。
 * 
 * 
 */
public interface MealDao {
	
	/**
	 * Returns a raw List of the food with this id; callers cast each element.
	 */
	List listByCommonFoodId(int commonFoodId);
	


}
