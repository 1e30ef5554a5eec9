package com.garberia.util.dao;

import java.util.List;

/**
 * 食物信息访问接口。
 * 
 * 
 */
public interface FoodDao {
	
	/**
	 * Returns raw Lists. SqliteFoodDao fills them with FoodItem objects, so callers cast each
	 * element.
	 */
	List findFoodsByCategory(int categoryId, String page, String sortby);
	
	List findFoodsByCategoryCode(String countryCode);
	
	List findFoodsByKeyword(String category, String keyword);
	
	List findFoodsByKeywordAndPage(String category, String keyword, int page);

}
