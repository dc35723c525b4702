/*
 * Feeds Brand objects to NameListAdapter, which fills each row with the brand name and hides the
 * icon, since none is given.
 */
package com.valrobex.adapter;

import android.content.Context;

import com.valrobex.model.Brand;

import java.util.List;

/** The category screen's horizontal brand strip */
public class BrandHListViewAdapter extends NameListAdapter<Brand> {

	public BrandHListViewAdapter(Context context, List<Brand> brands) {
		super(context, brands);
	}

	@Override
	protected String getName(Brand item) {
		return item.getName();
	}
}
