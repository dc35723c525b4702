/*
 * A serializable record of a township's id and name, with getters only.
 */
package com.valrobex.model;

import java.io.Serializable;

public class Township implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
