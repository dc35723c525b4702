/*
 * Final step of checkout: shows the item count and the stored grand total, then posts the order
 * for the chosen shipping address. The shipping id and the buy-now flag arrive as intent extras.
 * The flag picks which stored list the items come from, "BuyNow" or "cartItemList". On an accepted
 * reply the same stored list is deleted, this screen closes and ThanksActivity opens.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.JsonObject;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.CartItem;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.valrobex.util.StoreToObject;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentActivity extends BaseSherlockActivity {

	// action bar
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private CustomTextView actionBarTitle;

	private CustomButton btn_order_confirm;
	private CustomTextView txt_total_item, txt_total_amount;

	// Find SKConnection Detector to check Internet Connection
	private SKConnectionDetector detector;

	private List<CartItem> item_list;

	/**
	 * Shown exactly as it was stored under "grand_total", and blank when nothing was stored. It is
	 * only displayed, never sent with the order.
	 */
	private String GrandTotal;
	private int Shipping_ID;

	private ZProgressHUD progressHUD;
	
	private boolean BuyNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detector = SKConnectionDetector.getInstance(this);
		// action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.btn_back);
		actionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaymentActivity.this.finish();
			}
		});
		// Get Total
		SharedPreferences pref = getSharedPreferences("GrandTotal",
				MODE_PRIVATE);
		GrandTotal = pref.getString("grand_total", "");
		actionBarTitle = (CustomTextView) actionBar.getCustomView()
				.findViewById(R.id.txt_title);
		actionBarTitle.setText("Payment / Order Confirm");
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(
				R.id.imgv_search);
		actionBarMenu.setVisibility(View.INVISIBLE);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_payment);

		Bundle bundle = this.getIntent().getExtras();
		// Reads the extras PlaceOrderActivity puts in its bundle after the shipping info is saved.
		Shipping_ID = bundle.getInt("shippingId");
		BuyNow = bundle.getBoolean("buy_now");

		// init buttons
		txt_total_item = (CustomTextView) findViewById(R.id.txt_item_qty);
		txt_total_amount = (CustomTextView) findViewById(R.id.txt_total);
		btn_order_confirm = (CustomButton) findViewById(R.id.btn_order_confirm);
		btn_order_confirm.setOnClickListener(btnOrderConfirmClickListener);
		
		// Both branches differ only in the storage key. For example, buy_now=true with two stored
		// items shows "2 items" and the stored total.
		if(!BuyNow){
			item_list = (List<CartItem>) StoreToObject.getInstance(this)
					.selectFrom("cartItemList");
			
			txt_total_amount.setText(GrandTotal);
			txt_total_item.setText(item_list.size() + " items");
		} else if(BuyNow){
			//buy now
			item_list = (List<CartItem>) StoreToObject.getInstance(this)
					.selectFrom("BuyNow");
			
			txt_total_amount.setText(GrandTotal);
			txt_total_item.setText(item_list.size() + " items");
		}

	}

	private View.OnClickListener btnOrderConfirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (detector.isConnectingToInternet()) {
				// postOrder runs only when connected, so the offline path never shows the progress
				// dialog.
				postOrder();
			} else {
				detector.showErrorMessage();
			}
		}

	};

	private void postOrder() {
		progressHUD = new ZProgressHUD(PaymentActivity.this);
		progressHUD.setSpinnerType(2);
		progressHUD.setMessage("Please Wait");
		progressHUD.show();
		progressHUD.setCancelable(false);

		Log.i("", "Hell Item List in Cart = " + item_list.toString());
		SharedPreferences pref = getSharedPreferences("User",
				MODE_PRIVATE);
		Integer user_id = pref.getInt("user_id", 0);
		// Post the order
		NetworkEngine.getInstance().postOrder(user_id.toString(),
				Shipping_ID, item_list.toString(),
				new Callback<JsonObject>() {

					@Override
					public void success(JsonObject arg0, Response arg1) {
						progressHUD.dismiss();
						// A reply that reaches success with status 400 only shows a server-error
						// toast. The stored items stay in place and the user stays on this screen,
						// so a retry sends the same list.
						if(arg1.getStatus() == 400){
							SKToastMessage.showMessage(PaymentActivity.this, "Something was wrong in the server.", 1);
						} else {
							// Clear the stored items
							if(!BuyNow){
								StoreToObject.getInstance(PaymentActivity.this).deleteTo("cartItemList");
							} else if(BuyNow){
								StoreToObject.getInstance(PaymentActivity.this).deleteTo("BuyNow");
							}
							
							// Finishing first takes this screen off the back stack, so Back from
							// ThanksActivity does not return to a paid order.
							finish();
							startActivity(new Intent(getApplicationContext(), ThanksActivity.class));	
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						progressHUD.dismiss();
						SKToastMessage.showMessage(PaymentActivity.this, "Something was wrong. Please try again.", 1);

					}
				});

	}

}
