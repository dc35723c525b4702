/*
 * Feeds Township objects to NameListAdapter, which builds each row; no icon is supplied, so
 * getIcon's default of 0 hides the row's image.
 */
package com.fenlemex.knmeazyshopping;

import android.app.Activity;

import com.valrobex.adapter.NameListAdapter;
import com.valrobex.model.Township;

import java.util.List;

/** Spinner adapter showing the townships' names */
public class TownshipSPAdapter extends NameListAdapter<Township> {

	public TownshipSPAdapter(Activity activity, List<Township> townships) {
		super(activity, townships);
	}

	@Override
	protected String getName(Township item) {
		return item.getName();
	}
}
