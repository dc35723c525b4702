/*
 * Serializable subcategory: integer id, name and image string; MenuExpandableListAdapter shows
 * subcatname as a child row.
 */
package com.valrobex.model;

import java.io.Serializable;

public class Subcategory implements Serializable {
	private int subcatid;
	private String subcatname;
	private String image;

	public int getSubcatid() {
		return subcatid;
	}

	public String getSubcatname() {
		return subcatname;
	}

	public String getImage() {
		return image;
	}
}
