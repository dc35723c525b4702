/*
 * Edits the stored profile and sends it to the server through NetworkEngine.postUpdateUser.
 * onCreate fills the text boxes from the "User" preferences, keeps the stored city and township
 * ids, and fills the city spinner from the "city" cache. When online, it also requests a fresh
 * city list that replaces the spinner's contents. Choosing a city rebuilds the township spinner,
 * and the two selection listeners set selectedCityId and selectedTownshipId, which the update
 * sends. A 200 reply replaces the preferences with the returned user and closes the screen.
 */
package com.fenlemex.knmeazyshopping;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.City;
import com.valrobex.model.Township;
import com.valrobex.model.User;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.valrobex.util.StoreToObject;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyInfoEditActivity extends BaseSherlockActivity {
	private EditText editTxt_name, editTxt_email, editTxt_current_password, editTxt_password, editTxt_mobile, editTxt_address ;
	private EditText editTxt_homePh;
	private Spinner sp_township, sp_city;
	private CustomButton btn_done, btn_cancel;
	/**
	 * Backs the city spinner, so spinner positions index into it; it comes from the cache or the
	 * network reply.
	 */
	private List<City> cities;
	/**
	 * Townships of the currently selected city; positions match the township spinner.
	 */
	private List<Township> selectedTownshipList;
	/**
	 * Ids sent with the update; they stay null until a spinner reports a selection.
	 */
	private String selectedCityId, selectedTownshipId;
	
	/**
	 * Stored user id, 0 when none is stored; it is sent as its decimal string.
	 */
	private Integer ID = 0;
	/**
	 * Loaded from preferences in onCreate. Name through Address are overwritten from the boxes on
	 * Done. CityID and TownshipID only preselect the spinners.
	 */
	private String Name, Email, Password, Phone, Address, CityID, TownshipID;
	 
	private ZProgressHUD progressHUD;
	protected SharedPreferences pref;
	protected SKConnectionDetector checkInternet;
	
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private CustomTextView actionBarTitle, actionBarSignout;
	
	protected String CurrentPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkInternet = SKConnectionDetector.getInstance(MyInfoEditActivity.this);
		actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_myinfo);
        actionBarBack = (ImageButton)actionBar.getCustomView().findViewById(R.id.btn_back);
        actionBarBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        actionBarTitle = (CustomTextView)actionBar.getCustomView().findViewById(R.id.txt_title);
        actionBarTitle.setText("My Info");
        actionBarSignout = (CustomTextView)actionBar.getCustomView().findViewById(R.id.txt_signout);
        actionBarSignout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Signout by removing User SharePreference
				SharedPreferences pref= getSharedPreferences("User", MODE_PRIVATE);
				int user_id =  pref.getInt("user_id", 0);
				if( user_id > 0 )
				{
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					SKToastMessage.showMessage(MyInfoEditActivity.this, "Log out Success!", 0);
					MyInfoEditActivity.this.finish();
				}
			}
		});
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
		setContentView(R.layout.activity_myinfo_edit);
		
		editTxt_name = (EditText)findViewById(R.id.editTxt_name);
		editTxt_email = (EditText)findViewById(R.id.editTxt_email);
		editTxt_current_password = (EditText)findViewById(R.id.editTxt_current_password);
		editTxt_password = (EditText)findViewById(R.id.editTxt_new_password);
		editTxt_mobile = (EditText)findViewById(R.id.editTxt_mobile);
		editTxt_address = (EditText)findViewById(R.id.editTxt_address);
		sp_township = (Spinner)findViewById(R.id.sp_township);
		sp_city = (Spinner)findViewById(R.id.sp_city);
		
		btn_done = (CustomButton)findViewById(R.id.btn_done);
		btn_done.setOnClickListener(btnDoneClickListener);
		
		btn_cancel = (CustomButton)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(btnCancelListener);
		
		//Get Current User.
		pref =getSharedPreferences("User", MODE_PRIVATE);
		
		editTxt_name.setText(pref.getString("user_name", ""));
		editTxt_email.setText(pref.getString("email", ""));
		editTxt_mobile.setText(pref.getString("phone", ""));
		editTxt_address.setText(pref.getString("address", ""));
		
		// Read with default 0, so without a stored user the update is sent with ID "0".
		ID = pref.getInt("user_id", 0);
		Name = pref.getString("user_name", null);
		Email = pref.getString("email", null);
		Phone = pref.getString("phone", null);
		Address = pref.getString("address", null);
		// These stay null when absent, so the preselection loops are skipped.
		CityID = pref.getString("city_id", null);
		TownshipID = pref.getString("township_id", null);
		
		// getCity is asynchronous, so the cache read below runs first and the spinner shows cached
		// cities until the reply arrives.
		if (checkInternet.isConnectingToInternet()) {
			getCity();
		}
		cities = (List<City>) StoreToObject.getInstance(MyInfoEditActivity.this).selectFrom("city");
		if (cities != null) {
			sp_city.setAdapter(new CitySPAdapter(MyInfoEditActivity.this, cities));
			if (CityID != null) {
				// The loop does not break: if several cities match CityID, the last match is
				// selected. For example, a match at index 2 calls setSelection(2).
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).getId().equals(CityID)) {
						sp_city.setSelection(i);
					}
				}
			}
			// Android spinners report their initial selection after layout, so this listener also
			// fills the township spinner without a tap.
			sp_city.setOnItemSelectedListener(cityItemSelectedListener);
		}
	}
	private void getCity() {
		NetworkEngine.getInstance().getCity(new Callback<List<City>>() {
			@Override
			public void failure(RetrofitError error) {
				// If the cache already supplied cities, a failed refresh is ignored; the screen
				// closes only when there is nothing to show.
				if (cities == null) {
					SKToastMessage.showMessage(MyInfoEditActivity.this, "Something was wrong. Please try again.", 1);
					finish();
				}
			}
			
			@Override
			public void success(List<City> cityList, Response response) {
				// The reply is cached under "city" and the returned list becomes the spinner's
				// data, so positions stay aligned with cities.
				cities = StoreToObject.getInstance(MyInfoEditActivity.this).saveTo("city", cityList);
				sp_city.setAdapter(new CitySPAdapter(MyInfoEditActivity.this, cities));
				if (CityID != null) {
					for (int i = 0; i < cities.size(); i++) {
						if (cities.get(i).getId().equals(CityID)) {
							sp_city.setSelection(i);
						}
					}
				}
				sp_city.setOnItemSelectedListener(cityItemSelectedListener);
			}
		});
	}
	
	private AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes cities, which both loading paths assign before setting the adapter.
			selectedCityId = cities.get(position).getId();
			selectedTownshipList = cities.get(position).getTownships();
			sp_township.setAdapter(new TownshipSPAdapter(MyInfoEditActivity.this, cities.get(position).getTownships()));
			// TownshipID is always the stored value, so after picking a different city with no
			// matching township the spinner stays on its default first item.
			if (TownshipID != null) {
				for (int i = 0; i < selectedTownshipList.size(); i++) {
					if (selectedTownshipList.get(i).getId().equals(TownshipID)) {
						sp_township.setSelection(i);
					}
				}
			}
			// The same listener instance is attached again on every city change.
			sp_township.setOnItemSelectedListener(townshipItemSelectedListener);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	private AdapterView.OnItemSelectedListener townshipItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// An empty township list skips the lookup and leaves selectedTownshipId at its
			// previous value.
			if (selectedTownshipList.size() > 0) {
				selectedTownshipId = selectedTownshipList.get(position).getId();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/**
	 * Only the current password is required; the other boxes are sent as typed, even when empty.
	 * On failure, the error is shown on that box.
	 */
	public boolean checkFields(){
		boolean field_passed = true;
		if (editTxt_current_password.getText().toString().length() == 0) {
			editTxt_current_password.setError("Enter your password");
			field_passed = false;
		}
		return field_passed;
	}
	private OnClickListener btnDoneClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Offline, nothing is sent and only the connection error is shown.
			if (checkInternet.isConnectingToInternet()) {
				if (MyInfoEditActivity.this.checkFields()) {
					// A new HUD is made for each submit; both callbacks dismiss it.
					progressHUD = new ZProgressHUD(MyInfoEditActivity.this);
					progressHUD.setSpinnerType(2);
					progressHUD.setMessage("Please Wait");
					progressHUD.show();
					
					Name = editTxt_name.getText().toString();
					Email = editTxt_email.getText().toString();
					CurrentPassword = editTxt_current_password.getText().toString();
					Password = editTxt_password.getText().toString();
					Phone = editTxt_mobile.getText().toString();
					Address = editTxt_address.getText().toString();
					
					Log.i("", "user: " + ID.toString() + ", " + Name + ", " + Email + ", " + Phone + ", " + Address);
					
					// The argument order passes the new password before the current one. The city
					// and township ids come from the spinner listeners and may be null.
					NetworkEngine.getInstance().postUpdateUser(ID.toString(), Name, Email, Password, CurrentPassword, Phone, Address, selectedCityId, selectedTownshipId, new Callback<User>() {
						@Override
						public void failure(RetrofitError arg0) {
							// A missing response means no HTTP reply arrived. With a reply, 400 is
							// shown as a wrong current password and 500 as a server error; other
							// statuses show no message. The HUD is dismissed in every case.
							if( arg0.getResponse() == null )
								SKToastMessage.showMessage(MyInfoEditActivity.this, "Something was wrong. Please try again.", 1);
							if( arg0.getResponse() != null)
								if( arg0.getResponse().getStatus() == 400 )
									SKToastMessage.showMessage(MyInfoEditActivity.this, "Invalid Current Password.", 1);
								else if( arg0.getResponse().getStatus() == 500 )
									SKToastMessage.showMessage(MyInfoEditActivity.this, "Something was wrong in the server.", 1);
							progressHUD.dismiss();
						}

						@Override
						public void success(User user, Response response) {
							if( response.getStatus() == 200 ){
								SharedPreferences pref= MyInfoEditActivity.this.getSharedPreferences("User", MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								// Clearing first removes keys the reply does not carry, so the
								// stored user then matches the returned one exactly; the puts are
								// saved by the second commit.
								editor.clear();
								editor.commit();	
								
								editor.putInt("user_id", user.getId());
								editor.putString("user_name", user.getName());
								editor.putString("email", user.getEmail());
								editor.putString("address", user.getAddress());
								editor.putString("phone", user.getPhone());
								editor.putString("city_id", user.getCityId());
								editor.putString("city", user.getCity());
								editor.putString("township_id", user.getTownshipId());
								editor.putString("township", user.getTownship());
								editor.commit();
								
								// Returning to the info screen runs its onResume, which shows
								// these new values.
								finish();
							}
							if( response.getStatus() == 400 )
								SKToastMessage.showMessage(MyInfoEditActivity.this, "Invalid Current Password.", 1);
							progressHUD.dismiss();
						}
					});
				}
			} else {
				checkInternet.showErrorMessage();
			}
		}
	};
	/**
	 * Discards the edits; nothing is written to preferences.
	 */
	private OnClickListener btnCancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
