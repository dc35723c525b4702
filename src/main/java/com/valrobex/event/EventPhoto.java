/*
 * Holds one mutable integer position, given at construction and changeable through its setter.
 */
package com.valrobex.event;

public class EventPhoto {
	private  int Position;

	public EventPhoto (int Position) {
		this.Position =  Position;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

}
