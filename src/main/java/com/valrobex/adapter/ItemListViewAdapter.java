/*
 * Binds a list of Todaydeal records to grid cells of a ListAsGridBaseAdapter, which asks for the
 * count and calls getItemView for each cell. The list passed to the constructor is kept by
 * reference, so getItem, getItemCount and getItemView all read the same data. Each inflated cell
 * caches its child views in a ViewHolder stored as the view's tag. The product image is then
 * fetched from the server with Picasso.
 */
package com.valrobex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.Todaydeal;
import com.valrobex.sklistview.ListAsGridBaseAdapter;
import com.valrobex.skslider.R;
import com.valrobex.util.DeviceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemListViewAdapter extends ListAsGridBaseAdapter{
	protected Activity mActivity;
	private List<Todaydeal> listItem;
	private LayoutInflater mInflater;
	
	public ItemListViewAdapter(Activity context) {
		super(context);
	}

	public ItemListViewAdapter(Activity context, List<Todaydeal> Todaydeal) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
		mActivity = context;
		this.listItem = Todaydeal;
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
	 * convertView may be a cell that already showed another row, so each optional view below has
	 * its visibility set in both branches. Otherwise a recycled cell would keep the badge or
	 * discount state of its previous row.
	 */
	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_product, null);

			holder.imgNew = (ImageView) convertView.findViewById(R.id.img_new);
			holder.imgItem = (ImageView) convertView.findViewById(R.id.img_item);
			holder.btnHeart = (ImageView) convertView.findViewById(R.id.btn_heart);
			holder.txtName = (CustomTextView) convertView.findViewById(R.id.txt_name);
			holder.txtPrice = (CustomTextView) convertView.findViewById(R.id.txt_price);
			holder.txtDiscount = (CustomTextView) convertView.findViewById(R.id.txt_discount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(getItem(position).getArrival() == 1){
			holder.imgNew.setVisibility(View.VISIBLE);
		} else  {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so cells with and
			// without it line up.
			holder.imgNew.setVisibility(View.INVISIBLE);
		}
		
		// Points the path at the medium-size copy: /files/shoe red.jpg becomes /files/medium/shoe
		// red.jpg, and spaces are then encoded, loading SERVER_URL + /files/medium/shoe%20red.jpg.
		String imageUrl = getItem(position).getImage().replaceAll("/files", "/files/medium");
    	
    	Picasso.with(mActivity)
    		.load(NetworkEngine.SERVER_URL + imageUrl.replaceAll(" ", "%20"))
    		.placeholder(R.drawable.placeholder_item_fashion)
    		.resize(220, 250).centerCrop()
    		.into(holder.imgItem);
    	
    	// The image height becomes a third of the height from DeviceUtil; for example, 1920 gives
    	// 640.
    	holder.imgItem
		.getLayoutParams().height = DeviceUtil.getInstance(mActivity)
				.getHeight() / 3;
    	
		holder.txtName.setText(getItem(position).getTitle());
		// A discount of 15 shows as 15% OFF, while zero or less removes the label with GONE.
		if(getItem(position).getDiscount() > 0){
			holder.txtDiscount.setText(getItem(position).getDiscount()+"% OFF");
			holder.txtDiscount.setVisibility(View.VISIBLE);
		} else {
			holder.txtDiscount.setVisibility(View.GONE);
		}
		
		holder.txtPrice.setText(getItem(position).getPrice()+" MMK");
		
		holder.btnHeart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView imgItem;
		ImageView imgNew;
		ImageView btnHeart;
		CustomTextView txtName;
		CustomTextView txtPrice;
		CustomTextView txtDiscount;
	}
}
