/*
 * Holds one food category's id and name, with a plain setter and getter for each.
 */
package com.garberia.util.entity;

/**
 * 食物类别（Medix_Diet_FoodCategory 的一行）。
 */
public class FoodCategory {
	private int id;
	private String name;

	/** Sets the ID column. */
	public void setId(int id) {
		this.id = id;
	}

	/** Sets the Name column. */
	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
