/*
 * Serializable wrapper around the list of top-level categories.
 */
package com.valrobex.model;

import java.io.Serializable;
import java.util.List;

public class MenuCategories implements Serializable {
	private List<Category> category;

	public List<Category> getCategory() {
		return category;
	}
}
