/*
 * Holds one diet record together with its food's name. setDietId and setRecordId both write
 * dietId, and setRecordDate and setRecordTime both write recordDate, which getRecordDate and
 * getDate return. HistoryFragment reads the food name, food id, weight and DietID to build its
 * rows.
 */
package com.garberia.util.entity;

/**
 * 一条饮食记录（Medix_Pub_Sync_Diet 的一行，连同食物名称）。
 */
public class DietRecord2 {
	private int id;
	private int familyId;
	/**
	 * The record's own string key, which HistoryFragment tags rows with and deletes by.
	 */
	private String dietId;
	private int foodId;
	private String foodName;
	/**
	 * Kept as a float; the history list cuts it to whole grams.
	 */
	private float weight;
	private String recordDate;
	private String createdDate;
	private String updatedDate;
	private int isDeleted;

	/** ID. */
	public void setId(int id) {
		this.id = id;
	}

	/** The food's Name. */
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	/** Sets the diet id. */
	public void setRecordId(String dietId) {
		this.dietId = dietId;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public String getDietId() {
		return dietId;
	}

	public void setDietId(String dietId) {
		this.dietId = dietId;
	}

	public int getFoodId() {
		return foodId;
	}

	public void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public String getDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	/** Sets the record date. */
	public void setRecordTime(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}
}
