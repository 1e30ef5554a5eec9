/*
 * Implements UserInfoDao over the Medix_Member_Info table of the shared "NutriScale.db" helper.
 * The two lookups read the first row whose FamilyID matches and map it through fromCursor into a
 * MemberInfo. The writes hand the MemberInfo to DatabaseHelper, and update(MemberInfo) first
 * stamps it with the current time.
 */
package com.garberia.util.dao.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.garberia.util.LogUtil;
import com.garberia.util.time.TimeUtil;
import com.garberia.util.db.DatabaseHelper;
import com.garberia.util.dao.UserInfoDao;
import com.garberia.util.entity.MemberInfo;

/**
 * 用户信息数据访问类。
 * 
 * 
 */
public final class SqliteUserInfoDao implements UserInfoDao {
	
	DatabaseHelper databaseHelper =null;
	String tableName = "Medix_Member_Info";
	Context context;
	
	public SqliteUserInfoDao(Context context){
		 databaseHelper = DatabaseHelper.getInstance(context, "NutriScale.db");
		 this.context = context;
	}

	/** {@inheritDoc} */
	@Override
	public MemberInfo findByFamilyId(int familyId) {
		// Stays null when no row has this family id, so callers must check the result.
		MemberInfo userInfo = null;
		Cursor cursor = databaseHelper.findByField(tableName,"FamilyID", familyId);
		if(cursor.moveToNext()){
			userInfo = fromCursor(cursor);
		}
		if(cursor!=null){
			cursor.close();
		}
		return userInfo;
	}

	/** {@inheritDoc} */
	@Override
	public void update(int familyid, MemberInfo userData) {
		// Delegates to the helper, keyed by the given family id rather than by the record's ID.
		databaseHelper.updateMember(tableName, familyid, userData);
	}

	/** {@inheritDoc} */
	@Override
	public void insert(MemberInfo userData) {
		databaseHelper.insertMember(userData);
	}
	
	/** {@inheritDoc} */
	@Override
	public void update(MemberInfo userData) {
		// The timestamp is set on the caller's object before the write, so the caller also sees
		// the new UpdatedDate.
		userData.setUpdatedDate(TimeUtil.getCurrentTime());
		// The nine names line up, in order, with the four strings, the three ints and the two ints
		// that follow. The row is chosen by its ID column, and the int cast drops any fractional
		// part of the weight.
		DatabaseHelper.updateFields(tableName, 
				new String[]{"Avatar","Name","Birthday","UpdatedDate","Gender","Diabetes","Physical","Weight","Height"}, 
				new String[]{userData.getAvatar(),userData.getName(),userData.getBirthday(),userData.getUpdatedDate()}, 
				new int[]{userData.getGender(),userData.getDiabetes(),userData.getPhysical()}, 
				new int[]{(int)userData.getWeight(),userData.getHeight()}, 
				"ID", userData.getId());
	}
	
	
	/**
	 * Same lookup as findByFamilyId: the first matching row, or null.
	 */
	public MemberInfo findFirstByFamilyId(int familyId) {
		MemberInfo userInfo = null;
		Cursor cursor = databaseHelper.findByField(tableName,"FamilyID",familyId);
		if(cursor.moveToNext()){
			userInfo = fromCursor(cursor);
		}
		if(cursor!=null){
			cursor.close();
		}
		return userInfo;
	}
	
	public void save(MemberInfo userData) {
		// Delegates the whole MemberInfo to the helper's target update for this table.
		databaseHelper.updateMemberTarget(tableName, userData);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean exists(int recordId) {
		// The argument goes to the helper's family-member check for this table.
		return databaseHelper.hasFamilyMember(tableName,recordId);
	}
	
	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a row first; a missing
	 * column throws IllegalArgumentException.
	 */
	private static MemberInfo fromCursor(Cursor cursor) {
		MemberInfo info = new MemberInfo();
		info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
		info.setMemberId(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
		info.setFamilyId(cursor.getInt(cursor.getColumnIndexOrThrow("FamilyID")));
		info.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("Avatar")));
		// Prints only when LogUtil.logLevel is above 5; the default of 6 lets it through.
		LogUtil.verbose("tets", "查询的头像是：："+cursor.getString(cursor.getColumnIndexOrThrow("Avatar")));
		info.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
		info.setGender(cursor.getInt(cursor.getColumnIndexOrThrow("Gender")));
		info.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("Birthday")));
		// Weight and Height are read as ints, while TargetWeight and Difference below are read as
		// floats.
		info.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("Weight")));
		info.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("Height")));
		info.setDiabetes(cursor.getInt(cursor.getColumnIndexOrThrow("Diabetes")));
		info.setPhysical(cursor.getInt(cursor.getColumnIndexOrThrow("Physical")));
		LogUtil.verbose("test", "userData::"+info.getPhysical());
		info.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
		info.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
		info.setTargetDate(cursor.getString(cursor.getColumnIndexOrThrow("TargetDate")));
		info.setTargetWeight(cursor.getFloat(cursor.getColumnIndexOrThrow("TargetWeight")));
		info.setDifference(cursor.getFloat(cursor.getColumnIndexOrThrow("Difference")));
		return info;
		
	}

}
