/*
 * Serializable brand, an integer id and a name, with read-only access.
 */
package com.valrobex.model;

import java.io.Serializable;

public class Brand implements Serializable {
	private int brandid;
	private String name;

	public int getBrandid() {
		return brandid;
	}

	public String getName() {
		return name;
	}
}
