/*
 * Read-only holder of one advertisement's image string; nothing in it sets the field.
 */
package com.valrobex.model;

public class Advertisement {
	private String image;

	public String getImage() {
		return image;
	}
}
