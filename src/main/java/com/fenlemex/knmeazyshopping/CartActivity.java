/*
 * Shows the shopping cart. The cart is a CartItem list that StoreToObject keeps under
 * "cartItemList", and an item passed in as JSON in the "itemList" extra is merged into it.
 * onCreate builds the action bar and parses the extra. onResume, when online, reloads the stored
 * list, merges the pending item, rebinds the adapter and recomputes the total. Adapter callbacks
 * change quantities or remove rows, save the list at once and adjust the grand total shown on
 * screen, which the order button then reads, stores and passes on to sign-in or order placement.
 */
package com.fenlemex.knmeazyshopping;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.valrobex.adapter.CartListViewAdapter;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.CartItem;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.Todaydeal;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.valrobex.util.StoreToObject;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseSherlockActivity {

	private CustomTextView txtCartQty, actionBarTitle, txt_grand_total;
	private ListView lstItems;
	private Button btnOrder;
	private CartListViewAdapter cartAdapter;
	protected MenuCategories mSubCategory;
	private Todaydeal itemList;
	private String itemString;
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarSearch;
	private SKConnectionDetector internetCheck;
	/**
	 * Built afresh on each onResume that finds a connection; it stays null until that first
	 * happens.
	 */
	List<CartItem> cartItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		internetCheck = SKConnectionDetector.getInstance(this);

		/* Set up custom action bar */
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.btn_back); 
		actionBarBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView()
				.findViewById(R.id.txt_title);
		actionBarTitle.setText("My Cart");
		/** Default search click is set */
		actionBarSearch = (ImageView) actionBar.getCustomView().findViewById(
				R.id.imgv_search);
		actionBarSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search = new Intent(getApplicationContext(),
						com.fenlemex.knmeazyshopping.SearchActivity.class);
				startActivity(search);
			}
		});
		// Sets the whole display option set, so only the custom view is shown, without the default
		// title or home icon.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_cart);
		
		Bundle extras = getIntent().getExtras();
		
		// The extra is read only on a fresh start. After recreation itemString stays null, Gson
		// returns null for it, and no item is merged a second time.
		if (extras != null && savedInstanceState == null) {
			itemString = extras.getString("itemList");
		}
		
		Gson gson = new Gson();
		itemList = gson.fromJson(itemString, Todaydeal.class);
		

		txtCartQty = (CustomTextView) findViewById(R.id.txt_cart_qty);
		lstItems = (ListView) findViewById(R.id.lst_items);
		btnOrder = (Button) findViewById(R.id.btn_order);

		btnOrder.setOnClickListener(btnOrderClickListener);
		txt_grand_total = (CustomTextView) findViewById(R.id.txt_total_amount);
	}

	/**
	 * Each callback writes the changed list back to storage before touching the UI, so the stored
	 * cart matches what the rows show.
	 */
	private CartListViewAdapter.Callback childCallback = new CartListViewAdapter.Callback() {
		@Override
		public void plusGrandTotal(int finalPrice, int position) {
			cartItemList.get(position).setItemQty(
					cartItemList.get(position).getItemQty() + 1);
			
			StoreToObject.getInstance(CartActivity.this).saveTo("cartItemList", cartItemList);
			
			// Adjusts the displayed total instead of recomputing it, so the label must hold a
			// plain integer; e.g. 4500 shown plus a finalPrice of 2250 gives 6750.
			int plusGTotal = Integer.valueOf(txt_grand_total.getText()
					.toString());
			plusGTotal = plusGTotal + finalPrice;
			txt_grand_total.setText("" + plusGTotal);
		}

		@Override
		public void minusGrandTotal(int finalPrice, int position) {
			cartItemList.get(position).setItemQty(
					cartItemList.get(position).getItemQty() - 1);
			
			StoreToObject.getInstance(CartActivity.this).saveTo("cartItemList", cartItemList);
			
			int minusGTotal = Integer.valueOf(txt_grand_total.getText()
					.toString());
			minusGTotal = minusGTotal - finalPrice;
			txt_grand_total.setText("" + minusGTotal);
		}

		@Override
		public void deleteItem(int position) {
			cartItemList.remove(position);
			
			StoreToObject.getInstance(CartActivity.this).saveTo("cartItemList", cartItemList);
	
			txtCartQty.setText("(" + cartItemList.size() + ")");
			// A new adapter is bound after the removal so the positions passed to later callbacks
			// index the shortened list.
			cartAdapter = new CartListViewAdapter(getApplicationContext(),
					cartItemList);
			cartAdapter.setCallbacks(childCallback);
			lstItems.setAdapter(cartAdapter);
			txt_grand_total.setText("" + defaultGrandTotal());
			if (cartItemList.size() == 0) {
				txt_grand_total.setText("0");
			}
		}
	};

	@Override
	protected void onResume() {
		
		// When offline the cart is neither loaded nor bound; only the connection error is shown.
		if (internetCheck.isConnectingToInternet()) {
			setHitData();
		} else {
			internetCheck.showErrorMessage();
		}
		
		super.onResume();
	}

	private void setHitData() {
		// Rebuilt from scratch each time so repeated resumes don't duplicate the stored rows.
		cartItemList = new ArrayList<CartItem>();

		@SuppressWarnings("unchecked")
		List<CartItem> existingItem = (List<CartItem>) StoreToObject.getInstance(CartActivity.this).selectFrom("cartItemList");
		
		if(existingItem != null){
			cartItemList.addAll(existingItem);
		}		

		if (itemList != null) {

			boolean isExisting = false;
			
			/** Check item to already exist or not in Cart List, if existed than increase the quantity */
					
			for (int i = 0; i < cartItemList.size(); i++) {
				// A cart line is identified by product id plus the chosen colour and size, so the
				// same product in another size becomes a separate line.
				if (itemList.getId() == cartItemList.get(i).getID()
						&& itemList.getSelectedColorId() == cartItemList.get(i).getItemColorID()
						&& itemList.getSelectedSizeId() == cartItemList.get(i).getItemSizeID()) {
					isExisting = true;
					Integer plusOne = (cartItemList.get(i).getItemQty()) + 1;
					cartItemList.get(i).setItemQty(plusOne);
					break;
				} 
			}
			
			/** Add the Item into Cart List, if not exist */
			
			if (!isExisting) {
				// The discount is stored as an absolute amount per unit, not a percentage; integer
				// division truncates, e.g. price 999 at 15 gives 14985 / 100 = 149.
				int discountAmount = (itemList.getPrice() * itemList.getDiscount()) / 100;
							
				cartItemList.add(new CartItem(itemList.getId(), "K&M Shop",
						itemList.getTitle(), itemList.getSelectedSizeId(), 
						itemList.getSelectedSize(), itemList.getSelectedColorId(),
						itemList.getSelectedColor(), itemList.getPrice(), 1,
						discountAmount, itemList.getImage()));				
			}
			
			StoreToObject.getInstance(CartActivity.this).saveTo("cartItemList", cartItemList);			
			// Cleared after saving so a later onResume, e.g. on returning from sign-in, doesn't
			// add the same item again.
			itemList = null;

		}

		txtCartQty.setText("(" + cartItemList.size() + ")");
		cartAdapter = new CartListViewAdapter(getApplicationContext(),
				cartItemList);
		cartAdapter.setCallbacks(childCallback);
		lstItems.setAdapter(cartAdapter);
		txt_grand_total.setText("" + defaultGrandTotal());
	}
	
	/** To calculate and add up total amount to show in Grand Total field */
	
	public int defaultGrandTotal() {
		// Sums (price − discount) × quantity over every line; e.g. price 2500, discount 250 and
		// quantity 2 give 4500. An empty list gives 0.
		int GrandTotal = 0;
		for (int i = 0; i < cartItemList.size(); i++) {
			int finalPrice = cartItemList.get(i).getItemPrice()
					- cartItemList.get(i).getDiscount();
			int total = finalPrice * cartItemList.get(i).getItemQty();
			GrandTotal = GrandTotal + total;
		}
		return GrandTotal;
	}


	private OnClickListener btnOrderClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A total of 0 is treated as an empty cart.
			if (Integer.valueOf(txt_grand_total.getText().toString()) != 0) {
				SharedPreferences sp = getSharedPreferences("User",
						Activity.MODE_PRIVATE);
				// 0 is the default when no user id has been saved, and below it means nobody is
				// signed in.
				int user_id = sp.getInt("user_id", 0);

				SharedPreferences preferences1 = getSharedPreferences(
						"GrandTotal", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit1 = preferences1.edit();
				// Clearing and committing first removes every other key in the GrandTotal
				// preferences, so only the new grand_total remains.
				edit1.clear();
				edit1.commit();
				edit1.putString("grand_total", txt_grand_total.getText()
						.toString());
				edit1.commit();

				if (user_id != 0) {
					startActivity(new Intent(getApplicationContext(),
							com.fenlemex.knmeazyshopping.PlaceOrderActivity.class));
				} else {
					Bundle bundle = new Bundle();
					// Tells SignInActivity that the user arrived from the cart.
					bundle.putString("from", "add_to_bag");
					startActivity(new Intent(getApplicationContext(),
							com.fenlemex.knmeazyshopping.SignInActivity.class)
							.putExtras(bundle));
				}
			} else {
				SKToastMessage.showMessage(getApplicationContext(),
						"No Item in your cart!", 1);
			}
		}
	};

}
