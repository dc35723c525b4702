/*
 * One order line; price, quantity and amount are all kept as strings, so any arithmetic needs
 * parsing first.
 */
package com.valrobex.model;

public class Orderdetail {
	private String title;
	private String price;
	private String quantity;
	private String amount;
	private String status;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}
}
