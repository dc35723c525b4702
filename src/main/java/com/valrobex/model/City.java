/*
 * Serializable city with a string id, a name and its townships, all exposed through getters only.
 */
package com.valrobex.model;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
	private String id;
	private String name;
	private List<Township> townships;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Township> getTownships() {
		return townships;
	}
}
