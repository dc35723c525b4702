/*
 * One placed order: number, date as text, total, shipping choice and detail lines; the Integer
 * fields can be null where int ones could not.
 */
package com.valrobex.model;

import java.util.List;

public class MyOrder {
	private Integer orderNo;
	private String orderDate;
	private Integer total;
	private ShippingInfo shipping;
	private List<Orderdetail> orderdetail;

	public Integer getOrderNo() {
		return orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public Integer getTotal() {
		return total;
	}

	public ShippingInfo getShipping() {
		return shipping;
	}

	public List<Orderdetail> getOrderdetail() {
		return orderdetail;
	}
}
