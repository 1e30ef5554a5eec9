/*
 * Declares two category queries that return raw Lists, one for all categories and one for the top
 * level.
 */
package com.garberia.util.dao;

import java.util.List;

/**
 * 食物类别数据访问接口。
 * 
 * 
 */
public interface CategoryDao {
	
	List listAll();
	
	List listTopLevel();

}
