/*
 * Feeds City objects to NameListAdapter, which builds each row; only the name is supplied, so
 * getIcon's default of 0 hides the row's image.
 */
package com.fenlemex.knmeazyshopping;

import android.app.Activity;

import com.valrobex.adapter.NameListAdapter;
import com.valrobex.model.City;

import java.util.List;

/** Spinner adapter showing the cities' names */
public class CitySPAdapter extends NameListAdapter<City> {

	public CitySPAdapter(Activity activity, List<City> cities) {
		super(activity, cities);
	}

	@Override
	protected String getName(City item) {
		return item.getName();
	}
}
