/*
 * A deal item with its price data, an end time and its size and colour options, plus the buyer's
 * current choice of each. The fields from id through colors are read-only; only the selected size
 * and colour change, each through one setter. Option is Serializable too, so the whole item,
 * choice included, can be serialized.
 */
package com.valrobex.model;

import java.io.Serializable;
import java.util.List;

public class Todaydeal implements Serializable {
	private int id;
	private String title;
	private int price;
	private String old_price;
	private int discount;
	private String image;
	private int arrival;
	private String end_date;
	private String last_time;
	private List<Option> sizes;
	private List<Option> colors;
	private int selectedSizeId;
	private String selectedSize;
	private int selectedColorId;
	private String selectedColor;

	/** A size or a colour of the item */
	public static class Option implements Serializable {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getPrice() {
		return price;
	}

	public String getOld_price() {
		return old_price;
	}

	public int getDiscount() {
		return discount;
	}

	public String getImage() {
		return image;
	}

	public int getArrival() {
		return arrival;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getLast_time() {
		return last_time;
	}

	public List<Option> getSizes() {
		return sizes;
	}

	public List<Option> getColors() {
		return colors;
	}

	public int getSelectedSizeId() {
		return selectedSizeId;
	}

	public String getSelectedSize() {
		return selectedSize;
	}

	/**
	 * Writing id and name in one call keeps the pair consistent; before any call they are 0 and
	 * null.
	 */
	public void setSelectedSize(int sizeId, String size) {
		selectedSizeId = sizeId;
		selectedSize = size;
	}

	public int getSelectedColorId() {
		return selectedColorId;
	}

	public String getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int colorId, String color) {
		selectedColorId = colorId;
		selectedColor = color;
	}
}
