/*
 * Shows the signed-in user's past orders and lets the user open one of them or sign out. onCreate
 * sets up the custom action bar, then calls setHitData only when a connection is available.
 * setHitData fetches the orders for the stored user id and fills the list from the reply. The item
 * click listener is attached only after that reply arrives, so myorders is already set when a row
 * can be tapped. A tap sends the chosen order as JSON to OrderDetailActivity.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.adapter.OrderHistoryListViewAdapter;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MyOrder;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderHistoryActivity extends BaseSherlockActivity {

	// Find SKConnection Detector to check Internet Connection
	private SKConnectionDetector checkInternet;

	// action bar
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private CustomTextView actionBarTitle;
	private CustomTextView actionBarSignout;

	// Business Declaration
	private OrderHistoryListViewAdapter lvAdapter;
	private ListView lst_order_items;

	/**
	 * Created only on the connected path in onCreate, which is the only path that calls
	 * setHitData, so both callbacks can dismiss it.
	 */
	protected ZProgressHUD progressHUD;

	/**
	 * Holds the server reply, and row positions in the list view index into it.
	 */
	protected List<MyOrder> myorders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check Internet Connection
		checkInternet = SKConnectionDetector.getInstance(this);

		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_myinfo);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.btn_back);
		actionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView()
				.findViewById(R.id.txt_title);
		actionBarTitle.setText("Order History");

		actionBarSignout = (CustomTextView) actionBar.getCustomView()
				.findViewById(R.id.txt_signout);
		// Sign-out wipes every key in the "User" preferences, not just the id, and then closes the
		// screen. When no user id is stored (default 0), a tap does nothing.
		actionBarSignout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref = getSharedPreferences("User",
						MODE_PRIVATE);
				int user_id = pref.getInt("user_id", 0);
				if (user_id > 0) {
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					SKToastMessage.showMessage(OrderHistoryActivity.this,
							"Log out Success!", 0);
					OrderHistoryActivity.this.finish();
				}

			}
		});

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		setContentView(R.layout.activity_order_history);

		// init list view
		lst_order_items = (ListView) findViewById(R.id.lst_order_items);

		// Check Internet Connection
		if (checkInternet.isConnectingToInternet()) {
			progressHUD = new ZProgressHUD(this);
			progressHUD.setSpinnerType(2);
			progressHUD.setMessage("Please Wait");
			progressHUD.show();
			progressHUD.setCancelable(false);
			this.setHitData();
		} else {
			checkInternet.showErrorMessage();
		}

	}

	private void setHitData() {
		SharedPreferences pref = getSharedPreferences("User", MODE_PRIVATE);
		Integer user_id = pref.getInt("user_id", 0);
		// With no stored user the id defaults to 0, so the request is sent for user "0".
		NetworkEngine.getInstance().getMyOrder(user_id.toString(),
				new Callback<List<MyOrder>>() {

					@Override
					public void success(List<MyOrder> arg0, Response arg1) {
						Log.i("", "Hello Order List:" + arg0.toString());
						myorders = arg0;
						lvAdapter = new OrderHistoryListViewAdapter(
								OrderHistoryActivity.this, myorders);
						lst_order_items.setAdapter(lvAdapter);
						// The listener is attached here and not in onCreate, so a tap can never
						// read myorders before it is set.
						lst_order_items
								.setOnItemClickListener(itemClickListener);
						progressHUD.dismiss();
					}

					@Override
					public void failure(RetrofitError arg0) {
						// A network failure without an HTTP reply has no response, so the status
						// and body are logged only when one exists. The toast and dismiss still
						// run in both cases.
						if (arg0.getResponse() != null) {
							Log.e("",
									"Item Request Error : Response Code = "
											+ arg0.getResponse().getStatus());
							Log.e("", "Item Request Error : " + arg0.getCause());
							Log.e("", "Item Request Error : " + arg0.getBody());
						}
						SKToastMessage.showMessage(OrderHistoryActivity.this, "Something was wrong. Please try again.", 1);
						progressHUD.dismiss();
					}
				});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.i("", "Hello Click.");
			// The tapped position (arg2) indexes myorders, and Gson turns that order into a JSON
			// string because the extras carry it as plain text under "order_detail".
			startActivity(new Intent(getApplicationContext(),
					OrderDetailActivity.class).putExtra("order_detail",
					new Gson().toJson(myorders.get(arg2))));
		}
	};

}
