/*
 * Declares member profile access: lookup and existence check by family id, an insert, and two
 * updates, one keyed by family id and one by the record's own data.
 */
package com.garberia.util.dao;

import com.garberia.util.entity.MemberInfo;

/**
 * 用户信息访问接口。
 * 
 * 
 */
public interface UserInfoDao {
	
	
	MemberInfo findByFamilyId(int familyId);
	
	void update(int familyid, MemberInfo userData);
	
	void insert(MemberInfo userData);
	
	void update(MemberInfo userData);
	
	boolean exists(int familyId);


}
