/*
 * Feeds order detail lines into a ListView, one row per Orderdetail in the list given to the
 * constructor. That list is kept by reference and read on every getCount and getView call. Rows
 * reuse convertView, with a ViewHolder in its tag, so the five text views are looked up only once
 * per inflated row.
 */
package com.valrobex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrobex.custom.view.StyleableTextView;
import com.valrobex.model.Orderdetail;
import com.valrobex.skslider.R;

import java.util.List;

public class OrderDetailListViewAdapter extends BaseAdapter{

	private LayoutInflater mLayoutInflater;
	private List<Orderdetail> listOrderdetail;
	
	public OrderDetailListViewAdapter(Activity mActivity,
			List<Orderdetail> orderdetails) {
		mLayoutInflater = LayoutInflater.from(mActivity);
		this.listOrderdetail = orderdetails;
	}

	@Override
	public int getCount() {
		return listOrderdetail.size();
	}

	@Override
	public Orderdetail getItem(int position) {
		return listOrderdetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every field is set on every call, so a recycled row never keeps text from the detail line it
	 * showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		
		if (vi == null) {
			vi = mLayoutInflater.inflate(R.layout.list_item_invoice, null);
			holder = new ViewHolder();
			
			holder.no = (StyleableTextView) vi.findViewById(R.id.txt_no);
			holder.name = (StyleableTextView) vi.findViewById(R.id.txt_name);
			holder.price = (StyleableTextView) vi.findViewById(R.id.txt_price);
			holder.qty = (StyleableTextView) vi.findViewById(R.id.txt_qty);
			holder.amount = (StyleableTextView) vi.findViewById(R.id.txt_amount);
			
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Row numbers are 1-based, so position 0 shows as 1; concatenating with an empty string
		// turns the int into text.
		holder.no.setText(""+(position+1));
		holder.name.setText(getItem(position).getTitle());
		holder.price.setText(getItem(position).getPrice());
		holder.qty.setText(getItem(position).getQuantity());
		holder.amount.setText(getItem(position).getAmount());
		
		return vi;
	}

	static class ViewHolder {
		StyleableTextView no;
		StyleableTextView name;
		StyleableTextView price;
		StyleableTextView qty;
		StyleableTextView amount;
	}
}
