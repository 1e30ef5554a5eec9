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
	 * memberId is the FamilyID column, which holds the member id.
	 */
	void insert(CommonFood food);
	
	void setStatus(int foodId,int memberId);
	
	List listByUser(int memberId);
	
	boolean hasRecord(int foodId,int memberId);
	
}
