/*
 * Carries nutrient values as floats, one field per nutrient, and is Serializable so it can be
 * passed as a whole. Several getters alias one field: the energy field backs getEnergy,
 * getCalorie, getNutrientValue and getNutrient15, so a DAO that stores a summed nutrient through
 * setEnergy has that same sum read by all four. getId and getFoodId share id, and getName and
 * getFoodName share name.
 */
package com.garberia.util.entity;

import java.io.Serializable;

/**
 * 食物或饮食记录的营养值。FoodDao fills it with one food's values per 100 g; DietRecordDao
 * with summed values (setEnergy: the summed nutrient, whichever typeId chose) and a food's weight.
 * The nutrient numbers of getNutrient1..15 follow the nutrition label: 15 energy, 1 protein,
 * 2 fat, 3 cholesterol, 4 sodium, 5 dietary fiber, 6 calcium, 7 carbohydrate, 8 iron,
 * 9 vitamin A, 10 vitamin B1, 11 vitamin B2, 12 niacin, 13 vitamin E, 14 vitamin C.
 */
public class DietRecord implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set from either ID or FoodID depending on the query, and returned by both getId and
	 * getFoodId.
	 */
	private int id;
	private String name;
	/**
	 * A string read back only through getCode.
	 */
	private String code;
	/**
	 * Per the class comment, a food's weight when DietRecordDao fills it.
	 */
	private float weight;
	/**
	 * Holds energy, or whichever nutrient was summed, and is read by four getters.
	 */
	private float energy;
	private float protein;
	private float fat;
	private float carbohydrate;
	private float fiber;
	/**
	 * Read back only through getNutrient3.
	 */
	private float cholesterin;
	private float sodium;
	/**
	 * Read back only through getNutrient6.
	 */
	private float calcium;
	/**
	 * Read back only through getNutrient8.
	 */
	private float iron;
	private float vitaminA;
	private float vitaminB1;
	private float vitaminB2;
	private float niacin;
	private float vitaminE;
	private float vitaminC;

	/** Name of the food in findRecordById. */
	public void setCode(String code) {
		this.code = code;
	}

	/** Weight. */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	/** Energy, or the summed nutrient. */
	public void setEnergy(float v) {
		this.energy = v;
	}

	/** Protein. */
	public void setProtein(float v) {
		this.protein = v;
	}

	/** Fat. */
	public void setFat(float v) {
		this.fat = v;
	}

	/** Carbohydrate. */
	public void setCarbohydrate(float v) {
		this.carbohydrate = v;
	}

	/** Fiber. */
	public void setFiber(float v) {
		this.fiber = v;
	}

	/** Cholesterin. */
	public void setCholesterin(float v) {
		this.cholesterin = v;
	}

	/** Na. */
	public void setSodium(float v) {
		this.sodium = v;
	}

	/** Ca. */
	public void setCalcium(float v) {
		this.calcium = v;
	}

	/** Iron. */
	public void setIron(float v) {
		this.iron = v;
	}

	/** Prepalin (vitamin A). */
	public void setVitaminA(float v) {
		this.vitaminA = v;
	}

	/** VB1. */
	public void setVitaminB1(float v) {
		this.vitaminB1 = v;
	}

	/** VB2. */
	public void setVitaminB2(float v) {
		this.vitaminB2 = v;
	}

	/** VPP (niacin). */
	public void setNiacin(float v) {
		this.niacin = v;
	}

	/** VE. */
	public void setVitaminE(float v) {
		this.vitaminE = v;
	}

	/** VC. */
	public void setVitaminC(float v) {
		this.vitaminC = v;
	}

	public int getId() {
		return id;
	}

	/** ID or FoodID. */
	public void setId(int id) {
		this.id = id;
	}

	public int getFoodId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Name (in findRecordById: the category name). */
	public void setName(String name) {
		this.name = name;
	}

	public String getFoodName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public float getWeight() {
		return weight;
	}

	public float getEnergy() {
		return energy;
	}

	public float getCalorie() {
		return energy;
	}

	public float getNutrientValue() {
		return energy;
	}

	public float getProtein() {
		return protein;
	}

	public float getFat() {
		return fat;
	}

	public float getCarbohydrate() {
		return carbohydrate;
	}

	public float getFiber() {
		return fiber;
	}

	public float getSodium() {
		return sodium;
	}

	public float getNutrient15() {
		return energy;
	}

	public float getNutrient1() {
		return protein;
	}

	public float getNutrient2() {
		return fat;
	}

	public float getNutrient3() {
		return cholesterin;
	}

	public float getNutrient4() {
		return sodium;
	}

	public float getNutrient5() {
		return fiber;
	}

	public float getNutrient6() {
		return calcium;
	}

	public float getNutrient7() {
		return carbohydrate;
	}

	public float getNutrient8() {
		return iron;
	}

	public float getNutrient10() {
		return vitaminB1;
	}

	public float getNutrient11() {
		return vitaminB2;
	}

	public float getNutrient12() {
		return niacin;
	}

	public float getNutrient13() {
		return vitaminE;
	}

	public float getNutrient14() {
		return vitaminC;
	}
}
