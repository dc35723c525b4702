/*
 * Collects the delivery address, saves it on the server as shipping info, then hands the new
 * shipping id to PaymentActivity. The fields are prefilled from the "User" preferences. The city
 * list is loaded first from the local "city" cache and then replaced by a fresh server copy when
 * connected. Choosing a city fills the township spinner from that city's own list. The two spinner
 * listeners keep selectedCityId and selectedTownshipId in step with the current selection, and
 * these ids are sent with the shipping info.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.City;
import com.valrobex.model.ShippingInfo;
import com.valrobex.model.Todaydeal;
import com.valrobex.model.Township;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.valrobex.util.StoreToObject;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlaceOrderActivity extends BaseSherlockActivity {

	private EditText editTxt_address, editTxt_name, editTxt_mobile,
			editTxt_email, editTxt_comment;

	private TextView txt_new_shipping;

	// SKConnectionDetector
	protected SKConnectionDetector checkInternet;

	// BUsiness Declaration
	protected ZProgressHUD progressHUD;

	// action bar
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private CustomTextView actionBarTitle;

	private CustomButton btn_payment;

	// Address
	private Spinner sp_city, sp_township;
	/**
	 * The user's saved city and township ids, used only to preselect matching spinner entries;
	 * null when none is stored.
	 */
	private String CityID, TownshipID;
	private List<Township> selectedTownshipList;
	/**
	 * The ids actually posted. They are set only by the spinner listeners, so they stay null until
	 * a selection event fires.
	 */
	private String selectedCityId, selectedTownshipId;

	private Todaydeal item;

	private String Address, Name, Phone;
	private boolean BuyNow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.btn_back);
		actionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlaceOrderActivity.this.finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView()
				.findViewById(R.id.txt_title);
		actionBarTitle.setText("Place Order");
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(
				R.id.imgv_search);
		actionBarMenu.setVisibility(View.INVISIBLE);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_place_order);
		Bundle bundle = getIntent().getExtras();
		// When started without extras, BuyNow keeps its default of false and the cart path is used
		// later.
		if (bundle != null)
			BuyNow = bundle.getBoolean("buy_now");

		// init controls
		sp_township = (Spinner) findViewById(R.id.sp_township);
		sp_city = (Spinner) findViewById(R.id.sp_city);

		editTxt_address = (EditText) findViewById(R.id.editTxt_address);
		editTxt_name = (EditText) findViewById(R.id.editTxt_name);
		editTxt_mobile = (EditText) findViewById(R.id.editTxt_mobile);
		editTxt_email = (EditText) findViewById(R.id.editTxt_email);
		editTxt_comment = (EditText) findViewById(R.id.edt_comment);

		btn_payment = (CustomButton) findViewById(R.id.btn_payment);
		btn_payment.setOnClickListener(btnPaymentOnClickListener);

		checkInternet = SKConnectionDetector.getInstance(this);
		
		// New Shipping info
		txt_new_shipping = (TextView) findViewById(R.id.txt_new_shipping);
		// Both clickable views share one listener, which tells them apart by identity inside
		// onClick.
		txt_new_shipping.setOnClickListener(btnPaymentOnClickListener);
		txt_new_shipping.setPaintFlags(txt_new_shipping
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		SharedPreferences pref = getSharedPreferences("User", MODE_PRIVATE);
		editTxt_address.setText(pref.getString("address", ""));
		editTxt_name.setText(pref.getString("user_name", ""));
		editTxt_mobile.setText(pref.getString("phone", ""));
		editTxt_email.setText(pref.getString("email", ""));

		CityID = pref.getString("city_id", null);
		TownshipID = pref.getString("township_id", null);

		// Init City Spinner
		// get city list from Server
		if (checkInternet.isConnectingToInternet()) {
			getCity();
		}

		cities = (List<City>) StoreToObject.getInstance(PlaceOrderActivity.this).selectFrom(
				"city");

		if (cities != null) {
			sp_city.setAdapter(new CitySPAdapter(PlaceOrderActivity.this,
					PlaceOrderActivity.this.cities));
			if (CityID != null) {
				// Keeps looping after a match, so if two cities share the id, the last one is
				// selected.
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).getId().equals(CityID))
						sp_city.setSelection(i);

				}
			}
			// Setting the adapter makes the spinner pick a position, which triggers this listener
			// and so fills the township spinner.
			sp_city.setOnItemSelectedListener(cityItemSelectedListener);
		}
	}

	/**
	 * Null until the "city" cache or the server reply provides a list. The spinner listeners index
	 * it by position.
	 */
	private List<City> cities;

	private void getCity() {
		NetworkEngine.getInstance().getCity(new Callback<List<City>>() {

			@Override
			public void failure(RetrofitError arg0) {
				// A failed fetch closes the screen only when no cached list exists, since without
				// one the city spinner would stay empty.
				if (cities == null) {
					SKToastMessage.showMessage(PlaceOrderActivity.this, "Something was wrong. Please try again.", 1);
					finish();
				}
			}

			@Override
			public void success(List<City> arg0, Response arg1) {
				// Store the city list
				cities = StoreToObject.getInstance(PlaceOrderActivity.this)
						.saveTo("city", arg0);

				sp_city.setAdapter(new CitySPAdapter(PlaceOrderActivity.this,
						PlaceOrderActivity.this.cities));
				if (CityID != null) {
					for (int i = 0; i < cities.size(); i++) {
						if (cities.get(i).getId().equals(CityID))
							sp_city.setSelection(i);

					}
				}
				sp_city.setOnItemSelectedListener(cityItemSelectedListener);

			}
		});
	}

	private View.OnClickListener btnPaymentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == btn_payment) {
				// Check Internet Connection
				if (checkInternet.isConnectingToInternet()) {
					// The progress dialog is shown only after every required field passes, so a
					// failed check leaves the screen usable.
					if (checkFields()) {
						progressHUD = new ZProgressHUD(PlaceOrderActivity.this);
						progressHUD.setSpinnerType(2);
						progressHUD.setMessage("Please Wait");
						progressHUD.show();
						progressHUD.setCancelable(false);
						
						Address = editTxt_address.getText().toString();
						Name = editTxt_name.getText().toString();
						Phone = editTxt_mobile.getText().toString();
						SharedPreferences pref = getSharedPreferences("User",
								MODE_PRIVATE);
						Integer user_id = pref.getInt("user_id", 0);
						// Post Shipping Info here...
						NetworkEngine.getInstance().postShippingInfo(
								user_id.toString(), Name, Phone, Address,
								selectedCityId, selectedTownshipId,
								new Callback<ShippingInfo>() {

									@Override
									public void success(
											ShippingInfo arg0,
											Response arg1) {
										// Passes on the id the server assigned plus the buy-now
										// flag, which PaymentActivity reads from these two keys.
										Bundle bundle = new Bundle();
										bundle.putInt("shippingId",
												arg0.getId());
										bundle.putBoolean("buy_now", BuyNow);
										PlaceOrderActivity.this.finish();
										startActivity(new Intent(
												getApplicationContext(),
												PaymentActivity.class)
												.putExtras(bundle));
										progressHUD.dismiss();
									}

									@Override
									public void failure(RetrofitError arg0) {
										if (arg0.getResponse() != null) {
											Log.e("",
													"Item Request Error : Response Code = "
															+ arg0.getResponse()
																	.getStatus());
											Log.e("",
													"Item Request Error : "
															+ arg0.getCause());
											Log.e("",
													"Item Request Error : "
															+ arg0.getBody());

										}
										SKToastMessage.showMessage(PlaceOrderActivity.this, "Something was wrong. Please try again.", 1);
										progressHUD.dismiss();

									}
								});
					}

				} else { // Internet Connection Failed
					checkInternet.showErrorMessage();
				}
			}
			// Clears the editable address fields and moves both spinners to their first entry. The
			// email field is left unchanged.
			if (v== txt_new_shipping){
				editTxt_address.setText("");
				editTxt_name.setText("");
				editTxt_mobile.setText("");
				sp_city.setSelection(0);
				sp_township.setSelection(0);
			}

		}
	};

	private AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Each city carries its own townships, so the township spinner is rebuilt on every
			// city change, and arg2 indexes the same list the city adapter shows.
			selectedCityId = cities.get(arg2).getId();
			selectedTownshipList = cities.get(arg2).getTownships();
			sp_township
					.setAdapter(new TownshipSPAdapter(PlaceOrderActivity.this,
							cities.get(arg2).getTownships()));

			// The saved township is preselected only if it belongs to the chosen city. Otherwise
			// the spinner keeps its default first position.
			if (TownshipID != null) {
				for (int i = 0; i < selectedTownshipList.size(); i++) {
					if (selectedTownshipList.get(i).getId().equals(TownshipID))
						sp_township.setSelection(i);
				}
			}
			// Attached after the selection above, so the listener picks up the preselected
			// township as well.
			sp_township.setOnItemSelectedListener(townshipItemSelectedListener);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private AdapterView.OnItemSelectedListener townshipItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Guards a city with no townships. In that case selectedTownshipId keeps whatever
			// value an earlier city set.
			if (selectedTownshipList.size() > 0)
				selectedTownshipId = selectedTownshipList.get(arg2).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Checks fields in a fixed order and reports only the first problem. For example, a filled
	 * address and name with phone "12345" (5 characters) gets "Invalid phone no." and returns
	 * false before email is checked.
	 */
	public boolean checkFields() {
		if (editTxt_address.getText().toString().length() == 0) {
			editTxt_address.setError("Enter your address");
			return false;
		} else if (editTxt_name.getText().toString().length() == 0) {
			editTxt_name.setError("Enter your name");
			return false;
		} else if (editTxt_mobile.getText().toString().length() == 0) {
			editTxt_mobile.setError("Enter phone no.");
			return false;
		} else if (editTxt_mobile.getText().toString().length() < 6) {
			editTxt_mobile.setError("Invalid phone no.");
			return false;
		} else if (editTxt_email.getText().toString().length() == 0) {
			editTxt_email.setError("Enter your email");
			return false;
		}

		return true;
	}
}
