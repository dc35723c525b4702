/*
 * Feeds Category objects to NameListAdapter as name-only rows.
 */
package com.valrobex.adapter;

import android.content.Context;

import com.valrobex.model.Category;

import java.util.List;

/** The home screen's horizontal category strip */
public class CategoryHListViewAdapter extends NameListAdapter<Category> {

	/**
	 * Takes the list first, the reverse of the superclass's order.
	 */
	public CategoryHListViewAdapter(List<Category> categories, Context context) {
		super(context, categories);
	}

	@Override
	protected String getName(Category item) {
		return item.getName();
	}
}
