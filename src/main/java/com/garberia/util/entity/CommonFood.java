/*
 * Holds one common-food row. Every column has a setter, but only the food id, family id and serial
 * can be read back. getId and getFoodId both return foodId, and setMemberId writes the familyId
 * field that getFamilyId reads.
 */
package com.garberia.util.entity;

/**
 * 常用食物（Medix_CommonFood 的一行）。FamilyID 列存的是成员 ID。
 */
public class CommonFood {
	/**
	 * The row's serial, written through setSerial.
	 */
	private String dietCommonFoodId;
	/**
	 * Holds a member id, as the class comment says.
	 */
	private int familyId;
	private int foodId;
	private String createdDate;
	private String updatedDate;
	private String recordDate;
	private int isDeleted;

	/** CreatedDate. */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/** UpdatedDate. */
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	/** RecordDate. */
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	/** IsDeleted. */
	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	/** The food id (FoodID). */
	public int getId() {
		return foodId;
	}

	public int getFoodId() {
		return foodId;
	}

	public void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	public int getFamilyId() {
		return familyId;
	}

	/** Fills the FamilyID column, which holds the member id. */
	public void setMemberId(int memberId) {
		this.familyId = memberId;
	}

	public String getDietCommonFoodId() {
		return dietCommonFoodId;
	}

	/** The serial stored as DietcommonfoodID. */
	public void setSerial(String serial) {
		this.dietCommonFoodId = serial;
	}
}
