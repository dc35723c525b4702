/*
 * Feeds GroupItem rows to NameListAdapter, passing each item's icon resource as well as its name;
 * an icon of 0 hides the image.
 */
package com.valrobex.adapter;

import android.content.Context;

import com.valrobex.model.GroupItem;

import java.util.List;

/** Side menu's account rows: icon and name */
public class AccountListViewAdapter extends NameListAdapter<GroupItem> {

	public AccountListViewAdapter(Context context, List<GroupItem> accounts) {
		super(context, accounts);
	}

	@Override
	protected String getName(GroupItem item) {
		return item.getName();
	}

	@Override
	protected int getIcon(GroupItem item) {
		return item.getIcon();
	}
}
