/*
 * Serializable wrapper holding one search text, set only through the constructor.
 */
package com.valrobex.model;

import java.io.Serializable;

public class Search implements Serializable {
	private String searchItem;

	public Search(String searchItem) {
		this.searchItem = searchItem;
	}

	public String getSearchItem() {
		return searchItem;
	}
}
