/*
 * Immutable side-menu entry set once in the constructor; the icon is a drawable resource id, and 0
 * means none.
 */
package com.valrobex.model;

public class GroupItem {
	private int code;
	private String name;
	private int icon;
	private int level;

	public GroupItem(int code, String name, int icon, int level) {
		this.code = code;
		this.name = name;
		this.icon = icon;
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
