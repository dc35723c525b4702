/*
 * A user's read-only profile: integer id, contact details, and city and township each kept as a
 * string id beside its name.
 */
package com.valrobex.model;

public class User {
	private int id;
	private String name;
	private String email;
	private String address;
	private String phone;
	/**
	 * A string like City.getId, so matching a City needs equals, not ==.
	 */
	private String cityId;
	private String city;
	private String townshipId;
	private String township;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCity() {
		return city;
	}

	public String getTownshipId() {
		return townshipId;
	}

	public String getTownship() {
		return township;
	}
}
