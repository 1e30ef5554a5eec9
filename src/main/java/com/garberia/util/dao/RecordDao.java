/*
 * Declares lookups of records by category id, by name, and of one DietRecord by food id.
 */
package com.garberia.util.dao;

import com.garberia.util.entity.DietRecord;

import java.util.List;

/**
 * 记录数据访问接口。
 * 
 * 
 */
public interface RecordDao {
	
	List listByCategory(int categoryId);
	
	List searchByName(String name);
	
	DietRecord findRecordById(int foodId);
	
}
