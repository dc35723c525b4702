/*
 * Holds one error message string, readable through its getter only.
 */
package com.valrobex.model;

public class MyError {
	private String message;

	public String getMessage() {
		return message;
	}
}
