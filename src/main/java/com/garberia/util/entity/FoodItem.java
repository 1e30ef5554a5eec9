/*
 * Holds one food with its main nutrients per 100 g. Values are stored as float but returned as
 * boxed Float, so the getters never return null; getDietaryFiber returns the value that setFiber
 * stored.
 */
package com.garberia.util.entity;

/**
 * 食物及其每 100 g 的主要营养素（Medix_Diet_Food 的一行）。
 */
public class FoodItem {
	private int id;
	private String name;
	private float energy;
	private float protein;
	private float fat;
	private float carbohydrate;
	private float fiber;
	private float sodium;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Each call autoboxes the float into a new or cached Float.
	 */
	public Float getEnergy() {
		return energy;
	}

	public void setEnergy(float energy) {
		this.energy = energy;
	}

	public Float getProtein() {
		return protein;
	}

	public void setProtein(float protein) {
		this.protein = protein;
	}

	public Float getFat() {
		return fat;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public Float getCarbohydrate() {
		return carbohydrate;
	}

	public void setCarbohydrate(float carbohydrate) {
		this.carbohydrate = carbohydrate;
	}

	/** The Fiber column, set by setFiber. */
	public Float getDietaryFiber() {
		return fiber;
	}

	public void setFiber(float fiber) {
		this.fiber = fiber;
	}

	/** The Na column. */
	public Float getSodium() {
		return sodium;
	}

	public void setSodium(float sodium) {
		this.sodium = sodium;
	}
}
