/*
 * Holds a food's id and name as read from the food table, with a plain setter and getter for each.
 */
package com.garberia.util.entity;

/**
 * 食物的 ID 和名称（Medix_Diet_Food 的两列）。
 */
public class DietFood {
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
