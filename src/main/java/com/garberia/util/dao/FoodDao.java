/*
 * Declares food queries by category, by name, over all foods, and over one member's common foods.
 * The sorted queries take an order column and a direction, and SqliteFoodDao fills their lists
 * with FoodItem objects.
 */
package com.garberia.util.dao;

import java.util.List;

/**
 * 食物信息访问接口。
 * 
 * 
 */
public interface FoodDao {
	
	List findFoodsByCategory(int categoryId, String orderBy, String sort);
	
	List findFoodsByName(String name);
	
	List findAllFoods(String orderBy, String sort);
	
	List findCommonFoods(String orderBy, String sort, int memberId);

}
