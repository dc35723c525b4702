/*
 * Serves an expandable list whose groups are the given categories in list order and whose children
 * come from the map, looked up by each group's Category object. Both kinds of row are drawn by
 * NameListAdapter.bindRow without an icon, children indented. Positions serve as ids.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.valrobex.model.Category;
import com.valrobex.model.Subcategory;

import java.util.HashMap;
import java.util.List;

/** Side menu: the categories as groups, their subcategories as children */
public class MenuExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<Category> mCategories;
	/**
	 * Must hold a list for every category in mCategories; a missing one gives null, and
	 * getChildrenCount and getChild then throw. Category defines no equals or hashCode, so keys
	 * match only the same instances.
	 */
	private HashMap<Category, List<Subcategory>> mSubcategories;

	public MenuExpandableListAdapter(Context context, List<Category> categories,
			HashMap<Category, List<Subcategory>> subcategories) {
		mInflater = LayoutInflater.from(context);
		mCategories = categories;
		mSubcategories = subcategories;
	}

	@Override
	public int getGroupCount() {
		return mCategories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mSubcategories.get(getGroup(groupPosition)).size();
	}

	@Override
	public Category getGroup(int groupPosition) {
		return mCategories.get(groupPosition);
	}

	@Override
	public Subcategory getChild(int groupPosition, int childPosition) {
		return mSubcategories.get(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group; hasStableIds returning false keeps the list from relying
		// on these ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return NameListAdapter.bindRow(mInflater, convertView, getGroup(groupPosition).getName(), 0);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View row = NameListAdapter.bindRow(mInflater, convertView, getChild(groupPosition, childPosition).getSubcatname(), 0);
		// setPadding takes pixels, so the indent is 40 pixels whatever the screen density.
		row.setPadding(40, 0, 0, 0);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
