/*
 * Holds one member's profile row and is Serializable. Many getters alias a few fields: memberId is
 * behind getMemberId and getRelationship; diabetes is behind getDiabetes, getDiabetic,
 * getMemberType and getStrengthType, and setStrengthType writes it too; physical is behind six
 * getters and two setters; avatar is behind the avatar and photo-name pairs. Anything that changes
 * one alias therefore changes what every other alias returns.
 */
package com.garberia.util.entity;

import java.io.Serializable;

/**
 * 家庭成员资料（Medix_Member_Info 的一行）。
 */
public class MemberInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Read by both getMemberId and getRelationship.
	 */
	private int memberId;
	private int familyId;
	private String userName;
	private String clientKey;
	private String avatar;
	private String name;
	private int gender;
	private String birthday;
	private float weight;
	private int height;
	/**
	 * Shared by the diabetes, member-type and strength-type accessors, so setStrengthType and
	 * setDiabetes overwrite each other.
	 */
	private int diabetes;
	/** The Physical column: the activity level, -1 when not set. */
	private int physical = -1;
	private float met;
	private String createdDate;
	private String updatedDate;
	/**
	 * A long, unlike the string date fields, and written only through setCreateTime.
	 */
	private long createTime;
	private String targetDate;
	private float targetWeight;
	private float difference;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	/** The MemberID column, third in Medix_Member_Info's column order. */
	public int getRelationship() {
		return memberId;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** The avatar's file name. */
	public String getPhotoName() {
		return avatar;
	}

	public void setPhotoName(String photoName) {
		this.avatar = photoName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	/** Weight as an offset from 20 kg. */
	public float getWeightIndex() {
		// 65 kg gives 45.
		return weight - 20;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Height as an offset from 60 cm. */
	public int getHeightIndex() {
		// 170 cm gives 110.
		return height - 60;
	}

	public int getDiabetes() {
		return diabetes;
	}

	public void setDiabetes(int diabetes) {
		this.diabetes = diabetes;
	}

	public int getDiabetic() {
		return diabetes;
	}

	/** The Diabetes column, in Medix_Member_Info's column order. */
	public int getMemberType() {
		return diabetes;
	}

	public int getPhysical() {
		return physical;
	}

	public void setPhysical(int physical) {
		this.physical = physical;
	}

	public int getActivityLevel() {
		return physical;
	}

	public int getPhysicalActivity() {
		return physical;
	}

	public int getPhysicalStrength() {
		return physical;
	}

	public void setPhysicalStrength(int physical) {
		this.physical = physical;
	}

	/** The Physical column, in Medix_Member_Info's column order. */
	public int getMemberStatus() {
		return physical;
	}

	/** The 糖尿病 box, the Diabetes column: 1 gives the four-step strength scale, 0 three steps. */
	public int getStrengthType() {
		return diabetes;
	}

	/**
	 * Writes the diabetes field, so getDiabetes and getMemberType return the same value
	 * afterwards.
	 */
	public void setStrengthType(int strengthType) {
		this.diabetes = strengthType;
	}

	public float getMet() {
		return met;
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

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(String targetDate) {
		this.targetDate = targetDate;
	}

	public float getTargetWeight() {
		return targetWeight;
	}

	public void setTargetWeight(float targetWeight) {
		this.targetWeight = targetWeight;
	}

	public float getDifference() {
		return difference;
	}

	public void setDifference(float difference) {
		this.difference = difference;
	}

	/** 0 while no target date is set, else 1. */
	public int getTargetState() {
		// null, an empty string and the literal text "null" all count as no target and give 0; any
		// other text, such as a date string, gives 1.
		return targetDate == null || targetDate.length() == 0 || "null".equals(targetDate) ? 0 : 1;
	}
}
