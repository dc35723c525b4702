/*
 * Serializable category holding its id, name, and nested subcategory and brand lists, all
 * read-only; a list never set stays null.
 */
package com.valrobex.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
	private int catid;
	private String name;
	private List<Subcategory> subcategory;
	private List<Brand> brand;

	public int getCatid() {
		return catid;
	}

	public String getName() {
		return name;
	}

	public List<Subcategory> getSubcategory() {
		return subcategory;
	}

	public List<Brand> getBrand() {
		return brand;
	}
}
