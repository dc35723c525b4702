/*
 * Binds today's deals to grid cells of a ListAsGridBaseAdapter, reading each Todaydeal from the
 * list passed to the constructor. getItemView inflates a cell once and caches its views in a
 * ViewHolder on the tag. It then loads the medium-size image with Picasso and sets the title, both
 * prices and the new badge.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.Todaydeal;
import com.valrobex.sklistview.ListAsGridBaseAdapter;
import com.valrobex.skslider.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TodayDealItemListViewAdapter extends ListAsGridBaseAdapter {
	protected Context mContext;
	private List<Todaydeal> listItem;
	private LayoutInflater mInflater;

	public TodayDealItemListViewAdapter(Context context) {
		super(context);
	}

	public TodayDealItemListViewAdapter(Context context, List<Todaydeal> listItem) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listItem = listItem;
	}

	@Override
	public Todaydeal getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return listItem.size();
	}

	/**
	 * A recycled cell may arrive with the old price or badge hidden by an earlier row, so each
	 * optional view has its visibility set in both branches.
	 */
	@Override
	protected View getItemView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.fragment_custom_list_item_today_deals, null);

			holder.imgItem = (ImageView) convertView
					.findViewById(R.id.image_item);
			holder.txtName = (CustomTextView) convertView
					.findViewById(R.id.txt_name);
			holder.txtPrice = (CustomTextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_oldprice = (CustomTextView) convertView
					.findViewById(R.id.txt_oldprice);
			holder.img_new = (ImageView) convertView
					.findViewById(R.id.imgv_new);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Inserts /medium after each /files in the path and encodes spaces as %20 before adding
		// the server URL. For example, /files/a b.jpg loads SERVER_URL + /files/medium/a%20b.jpg.
		String imageUrl = getItem(position).getImage().replaceAll("/files", "/files/medium");
		
		Picasso.with(mContext)
				.load(NetworkEngine.SERVER_URL + imageUrl.replaceAll(" ", "%20"))
				.placeholder(R.drawable.placeholder_item_fashion)
				.resize(220, 250).centerCrop().into(holder.imgItem);

		holder.txtName.setText(getItem(position).getTitle());
		// The string "0" means there is no old price. Any other value is shown with an MMK suffix,
		// a strike-through line and VISIBLE restored.
		if(!getItem(position).getOld_price().equals("0")){
			holder.txt_oldprice.setText(getItem(position).getOld_price()+" MMK");
			holder.txt_oldprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.txt_oldprice.setVisibility(View.VISIBLE);
		} else {
			holder.txt_oldprice.setVisibility(View.GONE);
		}
		holder.txtPrice.setText(getItem(position).getPrice()+" MMK");

		// Only an arrival value of 1 shows the new badge; any other value removes it with GONE.
		if(getItem(position).getArrival() != 1){
			holder.img_new.setVisibility(View.GONE);
		} else {
			holder.img_new.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imgItem;
		CustomTextView txtName;
		CustomTextView txtPrice;
		CustomTextView txt_oldprice;
		ImageView img_new;
	}
}
