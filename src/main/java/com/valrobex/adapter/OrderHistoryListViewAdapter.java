/*
 * Shows past orders in a ListView, one row per MyOrder from the list given to the constructor.
 * getView binds the order number, date and total. It then derives a status label and background
 * colour from the order's first detail line. Rows reuse convertView with a ViewHolder kept in its
 * tag, so the views are looked up once per inflated row.
 */
package com.valrobex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.model.MyOrder;
import com.valrobex.skslider.R;

import java.util.List;

public class OrderHistoryListViewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<MyOrder> listMyOrder;

	public OrderHistoryListViewAdapter(Activity mActivity, List<MyOrder> orders) {
		this.mLayoutInflater = LayoutInflater.from(mActivity);
		this.listMyOrder = orders;
	}
	
	@Override
	public int getCount() {
		return listMyOrder.size();
	}

	@Override
	public MyOrder getItem(int position) {
		return listMyOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The status branch always sets both the text and the background, so a recycled row never
	 * keeps the colour of the order it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		View vi = convertView;
		if (convertView == null) {
			vi = mLayoutInflater.inflate(R.layout.item_list_order_history, null);

			viewHolder = new ViewHolder();
			viewHolder.txt_order_no = (TextView) vi.findViewById(R.id.txt_order_no);
			viewHolder.txt_date = (TextView) vi.findViewById(R.id.txt_date);
			viewHolder.txt_total = (TextView) vi.findViewById(R.id.txt_total);
			viewHolder.txt_status = (TextView) vi.findViewById(R.id.txt_order_status);
			
			vi.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) vi.getTag();
		}
		viewHolder.txt_order_no.setText(getItem(position).getOrderNo().toString());
		viewHolder.txt_date.setText(getItem(position).getOrderDate());
		viewHolder.txt_total.setText(getItem(position).getTotal().toString());
		
		// Only the first detail line's status string is read: 1 maps to sending, 2 maps to
		// complete, and any other value falls through to the last branch.
		if(getItem(position).getOrderdetail().get(0).getStatus().equals("1")){
			viewHolder.txt_status.setText("sending");
			viewHolder.txt_status.setBackgroundColor(Color.parseColor("#ddff00"));
		}else if(getItem(position).getOrderdetail().get(0).getStatus().equals("2")){
			viewHolder.txt_status.setText("complete");
			viewHolder.txt_status.setBackgroundColor(Color.parseColor("#00db41"));
		}else {
			viewHolder.txt_status.setText("pendding");
			viewHolder.txt_status.setBackgroundColor(Color.parseColor("#ffc700"));
		}
		return vi;
	}

	static class ViewHolder {
		TextView txt_order_no;
		TextView txt_date;
		TextView txt_total;
		TextView txt_status;
	}
}
