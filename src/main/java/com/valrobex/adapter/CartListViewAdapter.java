/*
 * Binds cart items to list rows. Each row shows the unit price, the discount, the price after
 * discount and the line total, and has buttons to change the quantity or delete the row. The plus
 * and minus buttons change only the row's shown quantity and total, then pass the per-unit price
 * and row position to the registered Callback so its owner can adjust a grand total. The bin
 * passes the position to the Callback for deletion. The adapter does not write quantity changes
 * back to the CartItem.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.google.analytics.tracking.android.Log;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.CartItem;
import com.valrobex.skslider.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 
 * CartListViewAdapter provides a binding from an app-specific data set to views that are displayed within a
 * List widget.
 * 
 */

public class CartListViewAdapter extends BaseAdapter{
	
	private List<CartItem> listCartItem;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * FPrice and Total hold only the last value that finalPrice and total computed, and are
	 * overwritten on every call.
	 */
	private Integer FPrice = 0;
	private Integer Total = 0;
	
	/**
	 * Stays null until setCallbacks is called; every handler skips the call while it is null.
	 */
	private Callback mCallbacks;
	
	/**
	 * 
	 * Creates the adapter for the given cart items
	 * @param context
	 * @param listCartItem
	 */

	public CartListViewAdapter(Context context, List<CartItem>listCartItem) {
		mLayoutInflater = LayoutInflater.from(context);
		this.listCartItem = listCartItem;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor must not be null.
		return listCartItem.size();
	}

	@Override
	public CartItem getItem(int position) {
		return listCartItem.get(position);		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * For high performance and reducing calls of findViewById(), holder class is created.
	 * A holder consists of graphical components such as CustomTextView.
	 */
	static class ViewHolder {
		CustomTextView SellerName;
		CustomTextView ItemName;
		CustomTextView ItemSize;
		CustomTextView ItemColor;
		CustomTextView ItemPrice;
		CustomTextView ItemQty;
		CustomTextView btn_Plus;
		CustomTextView btn_Minus;
		CustomTextView Discount;
		ImageView Image;
		CustomTextView Price;
		CustomTextView Total;
		ImageView btn_delete;
		LinearLayout btn_delete_layout;
	}
	
	/**
	 * Get a View that displays the data at the specified position in the data set. You can either create a View
	 * manually, or inflate it from an XML layout file. When the View is inflated, the parent View will apply layout
	 * parameters using the layout from the item i.e item_list_cart.
	 * 
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return convertView
	 */
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final int pos = position;
		  ViewHolder holder;
	    	  
	        if (null == convertView) {
	        	// Inflates only when there is no recycled row, then caches the child views in a
	        	// holder.
	        	convertView = mLayoutInflater.inflate(R.layout.item_list_cart, null);
	        	
	        	holder = new ViewHolder();
	        	
	        	holder.SellerName = (CustomTextView) convertView.findViewById(R.id.txt_sellerName);
	        	holder.ItemName = (CustomTextView) convertView.findViewById(R.id.txt_itemName);
	        	holder.ItemSize = (CustomTextView) convertView.findViewById(R.id.txt_size);
	        	holder.ItemColor = (CustomTextView) convertView.findViewById(R.id.txt_color);
	        	holder.ItemPrice = (CustomTextView) convertView.findViewById(R.id.txt_price2);
	        	holder.ItemQty = (CustomTextView) convertView.findViewById(R.id.tv_qty);
	        	holder.btn_Plus  =  (CustomTextView) convertView.findViewById(R.id.tv_plus);
	        	holder.btn_Minus  =  (CustomTextView) convertView.findViewById(R.id.tv_minus);
	        	holder.Discount = (CustomTextView) convertView.findViewById(R.id.txt_disPrice);
	        	holder.Image = (ImageView) convertView.findViewById(R.id.img_cart);
	        	holder.Price = (CustomTextView) convertView.findViewById(R.id.txt_price);
	        	holder.Total = (CustomTextView) convertView.findViewById(R.id.txt_totalPrice);	 
	        	holder.btn_delete = (ImageView) convertView.findViewById(R.id.imgBtn_bin);	
	        	holder.btn_delete_layout = (LinearLayout) convertView.findViewById(R.id.img_bin_layout);	
	        	
	             // The holder is kept in the tag so that recycled rows skip findViewById.
	             convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	       // Logs the item object for each row that is bound.
	       Log.i("position: "+getItem(position));
	        
	        holder.SellerName.setText(getItem(position).getSellerName());
	        holder.ItemName.setText(getItem(position).getItemName());
	        holder.ItemSize.setText(getItem(position).getItemSize());
	        holder.ItemColor.setText(getItem(position).getItemColor());
	        // Price, discount and quantity must be non-null Integers, because toString is called
	        // on them and they are unboxed for arithmetic.
	        holder.ItemPrice.setText("MMK " + getItem(position).getItemPrice().toString());
	        holder.Discount.setText("MMK "+getItem(position).getDiscount().toString());
	        // Builds the image URL the same way as the product pages: "/files/medium" variant,
	        // spaces escaped as %20, server URL prefixed.
	        String imageUrl = getItem(position).getImage().replaceAll("/files", "/files/medium");
	        Picasso.with(mContext).load(NetworkEngine.SERVER_URL+imageUrl.replaceAll(" ", "%20")).placeholder(R.drawable.placeholder_item_fashion).resize(80, 100).centerCrop().into(holder.Image);
	        // The shown price is the price after discount; for example, 5000 minus a discount of
	        // 500 shows "MMK 4500".
	        holder.Price.setText("MMK "+finalPrice(getItem(position).getItemPrice(), getItem(position).getDiscount()).toString());
	        holder.ItemQty.setText(getItem(position).getItemQty().toString());
	        // The line total is the price after discount times the quantity, shown without the MMK
	        // prefix; for example, 4500 × 3 = 13500.
	        holder.Total.setText(total(finalPrice(getItem(position).getItemPrice(), getItem(position).getDiscount()), getItem(position).getItemQty()).toString());
	        
	        View.OnClickListener minusClickListener = null;
	        View.OnClickListener plusClickListener = null;
	        
	    	// Both buttons carry the holder, so a click finds the views of its own row.
	    	holder.btn_Plus.setTag(holder);
	        holder.btn_Minus.setTag(holder);
            // New listeners are created on every bind so that they capture this row's pos.
            plusClickListener = new View.OnClickListener() {
      		  
	    		  @Override
	    		  public void onClick(View view) {
	    			  
	    			  ViewHolder holder = (ViewHolder) view.getTag();
	    			  // Starts from the quantity currently shown, not from the CartItem, so
	    			  // repeated taps build on each other.
	    			  int qty = Integer.parseInt(holder.ItemQty.getText().toString())+1;
	    			  
	    			  // Caps the quantity at 999; a tap at 999 does nothing.
	    			  if (qty<1000){
	    				  
	    				  holder.ItemQty.setText(""+qty);
		    			  holder.Total.setText(total(finalPrice(getItem(pos).getItemPrice(), getItem(pos).getDiscount()), qty).toString());
		    			  
		    			  if (mCallbacks!=null){
		    				  // Passes the unit price after discount, not the new line total, so
		    				  // the owner adds exactly one unit to its grand total.
		    				  mCallbacks.plusGrandTotal(finalPrice(getItem(pos).getItemPrice(), getItem(pos).getDiscount()), pos);
		    			  }
	    				  
	    			  }
	    			  
	    		  }

	    	  };
	    	  
	    	  minusClickListener = new View.OnClickListener() {
	      		  
	    		  @Override
	    		  public void onClick(View view) {
	    			  
	    			  ViewHolder holder = (ViewHolder) view.getTag();
	    			  int qty = Integer.parseInt(holder.ItemQty.getText().toString())-1;
	    			  
	    			  // Keeps the quantity at 1 or more; a tap at 1 does nothing, and a row can be
	    			  // removed only through the bin.
	    			  if (qty>0){
	    				  
	    				  holder.ItemQty.setText(""+qty);
		    			  holder.Total.setText(total(finalPrice(getItem(pos).getItemPrice(), getItem(pos).getDiscount()), qty).toString());
		    			  
		    			  if (mCallbacks!=null){
		    				  mCallbacks.minusGrandTotal(finalPrice(getItem(pos).getItemPrice(), getItem(pos).getDiscount()), pos);
		    			  }
	    				  
	    			  }
	    			  
	    		  }

	    	  };

	    	  holder.btn_Plus.setOnClickListener(plusClickListener);
	    	  holder.btn_Minus.setOnClickListener(minusClickListener);
	    	  // Both the bin and its layout are tagged with the position; only the layout has a
	    	  // click listener.
	    	  holder.btn_delete.setTag(position);
	    	  holder.btn_delete_layout.setTag(position);
	    	  
	    	  holder.btn_delete_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mCallbacks!=null){
	    				  // The position is read back from the tag through its string form.
	    				  mCallbacks.deleteItem(Integer.valueOf(v.getTag().toString()));
	    			  }
					
					
				}
			});
	    	  

	        return convertView;
	}
	/**
	 * setCallbacks
	 * @param listener
	 */
	public void setCallbacks(Callback listener) {
		mCallbacks = listener;	
	}
	/**
	 * Implemented by the screen that owns the cart, which keeps the grand total and the cart list
	 * in step with the row changes.
	 */
	public interface Callback {
		public void plusGrandTotal(int price, int pos);
		public void minusGrandTotal(int price, int pos);
		public void deleteItem(int pos);
	}


	/**
	 * Unboxes both arguments, so a null throws; very large values overflow int.
	 */
	public Integer finalPrice (Integer itemPrice, Integer discount){
		FPrice = itemPrice - discount;
		return FPrice;
	}
	
	/**
	 * Multiplies the price after discount by the quantity with int overflow, for example 4500 × 2
	 * = 9000.
	 */
	public Integer total (Integer finalPrice , Integer qty){
		Total = finalPrice * qty;
		return Total;
	}

}
