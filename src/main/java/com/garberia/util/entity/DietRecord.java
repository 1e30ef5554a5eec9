package com.garberia.util.entity;

import java.io.Serializable;

/**
 * 食物或饮食记录的营养值。FoodDao fills it with one food's values per 100 g; DietRecordDao
 * with summed values (b: the summed nutrient, whichever typeId chose) and a food's weight.
 * The nutrient numbers of getNutrient1..15 follow the nutrition label: 15 energy, 1 protein,
 * 2 fat, 3 cholesterol, 4 sodium, 5 dietary fiber, 6 calcium, 7 carbohydrate, 8 iron,
 * 9 vitamin A, 10 vitamin B1, 11 vitamin B2, 12 niacin, 13 vitamin E, 14 vitamin C.
 */
public class DietRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String code;
	private float weight;
	private float energy;
	private float protein;
	private float fat;
	private float carbohydrate;
	private float fiber;
	private float cholesterin;
	private float sodium;
	private float calcium;
	private float iron;
	private float vitaminA;
	private float vitaminB1;
	private float vitaminB2;
	private float niacin;
	private float vitaminE;
	private float vitaminC;

	/** ID or FoodID. */
	public void a(int id) {
		this.id = id;
	}

	/** Name (in findRecordById: the category name). */
	public void a(String name) {
		this.name = name;
	}

	/** Name of the food in findRecordById. */
	public void b(String code) {
		this.code = code;
	}

	/** Weight. */
	public void a(float weight) {
		this.weight = weight;
	}

	public String a() {
		return name;
	}

	/** Energy, or the summed nutrient. */
	public void b(float v) {
		this.energy = v;
	}

	/** Protein. */
	public void c(float v) {
		this.protein = v;
	}

	/** Fat. */
	public void d(float v) {
		this.fat = v;
	}

	/** Carbohydrate. */
	public void e(float v) {
		this.carbohydrate = v;
	}

	/** Fiber. */
	public void f(float v) {
		this.fiber = v;
	}

	/** Cholesterin. */
	public void g(float v) {
		this.cholesterin = v;
	}

	/** Na. */
	public void h(float v) {
		this.sodium = v;
	}

	/** Ca. */
	public void i(float v) {
		this.calcium = v;
	}

	/** Iron. */
	public void j(float v) {
		this.iron = v;
	}

	/** Prepalin (vitamin A). */
	public void k(float v) {
		this.vitaminA = v;
	}

	/** VB1. */
	public void l(float v) {
		this.vitaminB1 = v;
	}

	/** VB2. */
	public void m(float v) {
		this.vitaminB2 = v;
	}

	/** VPP (niacin). */
	public void n(float v) {
		this.niacin = v;
	}

	/** VE. */
	public void o(float v) {
		this.vitaminE = v;
	}

	/** VC. */
	public void p(float v) {
		this.vitaminC = v;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFoodId() {
		return id;
	}

	public String getName() {
		return name;
	}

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
