/*
 * Shows one item, received as Gson JSON in the "itemList" extra, and lets the user pick a size and
 * colour before sending it on. onCreate decodes the item, fills the views and both spinners
 * through setOptions, and wires one shared click listener to the photo and both buttons. Before
 * either button acts, setSelection copies the spinner positions onto the item, so each spinner's
 * order must match its item list. Add to cart passes the updated item to the cart screen, while
 * buy now stores a one-line order under "BuyNow" and its total, then goes to ordering or to
 * sign-in.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.CartItem;
import com.valrobex.model.Todaydeal;
import com.valrobex.util.StoreToObject;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailActivity extends BaseSherlockActivity {

	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarSearch;
	private CustomTextView actionBarTitle;

	private ImageView img_item;
	private CustomTextView txt_item_title, txt_price, txt_old_price, txt_discount;
	private Spinner sp_size, sp_color;
	private CustomButton btn_add_to_cart, btn_buy_now;

	/**
	 * Decoded once in onCreate and then changed in place by setSelection, so each button click
	 * sends the latest size and colour.
	 */
	private Todaydeal item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// action bar
		actionBar = getSupportActionBar();
		// The custom layout must be set before getCustomView() is searched below, or the lookups
		// find nothing.
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_back);
		actionBarBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(R.id.txt_title);
		actionBarTitle.setText("Item Detail");
		actionBarSearch = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
		actionBarSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			}
		});
		// Only DISPLAY_SHOW_CUSTOM is set, so the bar shows the custom layout alone, without the
		// default title or home icon.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_item_detail);

		// Without the "itemList" extra the decoded item is null and onCreate fails on its first
		// use below.
		item = new Gson().fromJson(getIntent().getExtras().getString("itemList"), Todaydeal.class);

		img_item = (ImageView) findViewById(R.id.img_item);
		txt_item_title = (CustomTextView) findViewById(R.id.txt_item_title);
		txt_price = (CustomTextView) findViewById(R.id.txt_price);
		txt_old_price = (CustomTextView) findViewById(R.id.txt_old_price);
		txt_discount = (CustomTextView) findViewById(R.id.txt_discount);
		sp_size = (Spinner) findViewById(R.id.sp_size);
		sp_color = (Spinner) findViewById(R.id.sp_color);
		btn_add_to_cart = (CustomButton) findViewById(R.id.btn_add_to_cart);
		btn_buy_now = (CustomButton) findViewById(R.id.btn_buy_now);

		// The medium-size copy sits under "/files/medium": "shop/files/items/item 2.png" becomes
		// "shop/files/medium/items/item 2.png". The spaces are then escaped as %20 and the server
		// address is put in front.
		String imageUrl = item.getImage().replaceAll("/files", "/files/medium");
		Picasso.with(this).load(NetworkEngine.SERVER_URL + imageUrl.replaceAll(" ", "%20"))
				.placeholder(R.drawable.placeholder_item_fashion).into(img_item);
		img_item.setOnClickListener(clickListener);

		txt_item_title.setText(item.getTitle());
		txt_price.setText("MMK " + item.getPrice());
		// Only the exact string "0" means there is no earlier price; any other value is shown with
		// a strike-through.
		if (!"0".equals(item.getOld_price())) {
			txt_old_price.setText("MMK " + item.getOld_price());
			txt_old_price.setPaintFlags(txt_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			txt_old_price.setVisibility(View.GONE);
		}
		// The discount is a whole percent, and zero or less hides the label.
		if (item.getDiscount() > 0) {
			txt_discount.setText(item.getDiscount() + "% OFF");
		} else {
			txt_discount.setVisibility(View.GONE);
		}

		setOptions(sp_size, item.getSizes());
		setOptions(sp_color, item.getColors());

		btn_add_to_cart.setOnClickListener(clickListener);
		btn_buy_now.setOnClickListener(clickListener);
	}

	/** Fills a spinner with the names of the item's sizes or colours; hides it where the item has none */
	private void setOptions(Spinner spinner, List<Todaydeal.Option> options) {
		// Null and empty lists both hide the spinner and give it no adapter; setSelection checks
		// the same lists, so it never reads such a spinner.
		if (options == null || options.isEmpty()) {
			spinner.setVisibility(View.GONE);
			return;
		}
		// Names are added in list order, so a spinner position is also an index into the options,
		// which setSelection relies on.
		List<String> names = new ArrayList<String>();
		for (Todaydeal.Option option : options) {
			names.add(option.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/** Sets the chosen size and colour on the item */
	private void setSelection() {
		if (item.getSizes() != null && !item.getSizes().isEmpty()) {
			// The selected position indexes straight into the item's own list, matching the order
			// setOptions used.
			Todaydeal.Option size = item.getSizes().get(sp_size.getSelectedItemPosition());
			item.setSelectedSize(size.getId(), size.getName());
		}
		if (item.getColors() != null && !item.getColors().isEmpty()) {
			Todaydeal.Option color = item.getColors().get(sp_color.getSelectedItemPosition());
			item.setSelectedColor(color.getId(), color.getName());
		}
	}

	/**
	 * A single listener serves the photo and both buttons, which are told apart by identity; at
	 * most one branch matches a click.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == img_item) {
				// The preview gets the item's path as stored, not the medium-size path loaded
				// above.
				startActivity(new Intent(getApplicationContext(), PreviewPhotoActivity.class)
						.putExtra("image", item.getImage()));
			}
			if (v == btn_add_to_cart) {
				setSelection();
				// The item, now carrying the chosen size and colour, travels as JSON under the
				// same "itemList" key this screen reads.
				startActivity(new Intent(getApplicationContext(), CartActivity.class)
						.putExtra("itemList", new Gson().toJson(item)));
			}
			if (v == btn_buy_now) {
				setSelection();
				// Integer percent, rounded down: a price of 7000 at 20% gives 1400 off and a grand
				// total of 5600. Multiplying first keeps small percentages from vanishing in the
				// division.
				int discountAmount = (item.getPrice() * item.getDiscount()) / 100;
				List<CartItem> buyNow = new ArrayList<CartItem>();
				// Buy now always orders one piece, and the line carries the discount as an amount
				// per piece, not as a percent.
				buyNow.add(new CartItem(item.getId(), "K&M Shop", item.getTitle(), item.getSelectedSizeId(),
						item.getSelectedSize(), item.getSelectedColorId(), item.getSelectedColor(), item.getPrice(), 1,
						discountAmount, item.getImage()));
				// Overwrites whatever list was stored under "BuyNow" before with this single line.
				StoreToObject.getInstance(ItemDetailActivity.this).saveTo("BuyNow", buyNow);
				// commit() writes synchronously, so the total is in place before the next screen
				// starts; it is stored as a string.
				getSharedPreferences("GrandTotal", MODE_PRIVATE).edit()
						.putString("grand_total", "" + (item.getPrice() - discountAmount)).commit();

				// A stored user id above zero counts as signed in, and the default of 0 means no
				// user.
				if (getSharedPreferences("User", MODE_PRIVATE).getInt("user_id", 0) > 0) {
					startActivity(new Intent(getApplicationContext(), PlaceOrderActivity.class)
							.putExtra("buy_now", true));
				} else {
					startActivity(new Intent(getApplicationContext(), SignInActivity.class)
							.putExtra("from", "buy_now"));
				}
			}
		}
	};
}
