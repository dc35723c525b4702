package com.valrobex.model;

import java.io.Serializable;

/**
 * Serializable cart line. Every field is a boxed Integer or a String, so any of them may be null.
 */
public class CartItem implements Serializable {
	private Integer ID;
	private String SellerName;
	private String ItemName;
	private Integer ItemSizeID;
	private String ItemSize;
	private Integer ItemColorID;
	private String ItemColor; 
	private Integer ItemPrice;
	private Integer ItemQty;
	private Integer Discount;
	private String Image;

	/**
	 * Constructor
	 */
	public CartItem() {

	}

	/**
	 * Constructor
	 * 
	 * @param iD
	 * @param itemSizeID
	 */
	public CartItem(Integer iD, String sellerName, String itemName, Integer itemSizeID, String itemSize, Integer itemColorID, String itemColor, Integer itemPrice,
			Integer itemQty, Integer discount, String image) {
		// Stores each argument as given, with no checks, so null or negative values are accepted.
		// Size and color each come as an ID followed by its label.
		super();
		ID = iD;
		SellerName = sellerName; 
		ItemName = itemName; 
		ItemSizeID = itemSizeID; 
		ItemSize = itemSize;
		ItemColorID = itemColorID;
		ItemColor = itemColor;
		ItemPrice = itemPrice;
		ItemQty = itemQty;
		Discount = discount;
		Image = image;
	}

	/**
	 * @return the iD
	 */
	public Integer getID() {
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(Integer iD) {
		ID = iD;
	}

	

	/**
	 * @return the sellerName
	 */
	public String getSellerName() {
		return SellerName;
	}

	/**
	 * @param sellerName the sellerName to set
	 */
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return ItemName;
	}

	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	/**
	 * @return the itemSizeID
	 */
	public Integer getItemSizeID() {
		return ItemSizeID;
	}

	/**
	 * @param itemSizeID
	 *            the itemSizeID to set
	 */
	public void setItemSizeID(Integer itemSizeID) {
		ItemSizeID = itemSizeID;
	}

	
	/**
	 * @return the itemSize
	 */
	public String getItemSize() {
		return ItemSize;
	}

	/**
	 * @param itemSize the itemSize to set
	 */
	public void setItemSize(String itemSize) {
		ItemSize = itemSize;
	}

	/**
	 * @return the itemColorID
	 */
	public Integer getItemColorID() {
		return ItemColorID;
	}

	/**
	 * @param itemColorID the itemColorID to set
	 */
	public void setItemColorID(Integer itemColorID) {
		ItemColorID = itemColorID;
	}

	/**
	 * @return the itemColor
	 */
	public String getItemColor() {
		return ItemColor;
	}

	/**
	 * @param itemColor the itemColor to set
	 */
	public void setItemColor(String itemColor) {
		ItemColor = itemColor;
	}

	/**
	 * @return the itemPrice
	 */
	public Integer getItemPrice() {
		return ItemPrice;
	}

	/**
	 * @param itemPrice
	 *            the itemPrice to set
	 */
	public void setItemPrice(Integer itemPrice) {
		ItemPrice = itemPrice;
	}

	/**
	 * @return the itemQty
	 */
	public Integer getItemQty() {
		return ItemQty;
	}

	/**
	 * @param itemQty
	 *            the itemQty to set
	 */
	public void setItemQty(Integer itemQty) {
		ItemQty = itemQty;
	}

	/**
	 * @return the Discount
	 */
	public Integer getDiscount() {
		return Discount;
	}

	/**
	 * @param discount
	 *            the discount to set
	 */
	public void setDiscount(Integer discount) {
		Discount = discount;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return Image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		Image = image;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Builds a JSON object by hand from the ID, size, color and quantity only; the other
		// fields are left out. The values are unquoted Integers, and a null prints as null.
		// Example: ID 7, size 2, color 3, quantity 1 gives {"item_id":7, "size_id":2,
		// "color_id":3, "quantity":1}.
		return "{\"item_id\":" + ID  + ", \"size_id\":"
				+ ItemSizeID + ", \"color_id\":" + ItemColorID + ", \"quantity\":"
				+ ItemQty + "}";
	}

}
