/*
 * Base for name-row lists: a subclass supplies each item's name and, optionally, an icon resource,
 * and getView passes both to the static bindRow, which MenuExpandableListAdapter also uses.
 * Positions serve as item ids.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.skslider.R;

import java.util.List;

/**
 * Shows the name, and the icon where there is one, of each item in a row of list_item_menu.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<T> mItems;

	public NameListAdapter(Context context, List<T> items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	protected abstract String getName(T item);

	/**
	 * The default of 0 means no icon, and bindRow then hides the image view.
	 */
	protected int getIcon(T item) {
		return 0;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(mInflater, convertView, getName(getItem(position)), getIcon(getItem(position)));
	}

	static View bindRow(LayoutInflater inflater, View convertView, String name, int icon) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.list_item_menu, null);
		((TextView) row.findViewById(R.id.txt_name)).setText(name);
		ImageView imgIcon = (ImageView) row.findViewById(R.id.img_icon);
		// Set on every call, not only to hide, since a recycled row may keep the visibility its
		// previous item needed.
		imgIcon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
		if (icon != 0) {
			imgIcon.setImageResource(icon);
		}
		return row;
	}
}
