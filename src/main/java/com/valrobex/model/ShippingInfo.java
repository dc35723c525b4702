/*
 * A shipping option: integer id and display name, read-only.
 */
package com.valrobex.model;

public class ShippingInfo {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
