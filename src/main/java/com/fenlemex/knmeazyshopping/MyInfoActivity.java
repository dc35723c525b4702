/*
 * Shows the signed-in user's profile from the "User" shared preferences and opens the edit and
 * order-history screens. onCreate sets up the views and listeners once. onResume refills the text
 * fields each time the screen comes back, so values that the edit screen saves before it finishes
 * appear on return. The action bar's back control closes the screen. Its sign-out text clears the
 * preferences only when a positive user_id is stored.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;

public class MyInfoActivity extends BaseSherlockActivity {
	/**
	 * Profile labels, filled from the "User" preferences in onResume rather than in onCreate.
	 */
	private CustomTextView txt_name, txt_email, txt_mobile, txt_address, txt_township, txt_city, txt_homePh;
	private CustomButton btn_edit_myInfo, btn_order_history;

	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private CustomTextView actionBarTitle, actionBarSignout;

	/**
	 * Obtained in onCreate; onResume uses it to choose between showing the stored profile and
	 * showing the connection error.
	 */
	private SKConnectionDetector internetCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		internetCheck = SKConnectionDetector.getInstance(MyInfoActivity.this);
		actionBar = getSupportActionBar();
        // The custom layout must be set before the lookups below, because they search
        // actionBar.getCustomView().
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
				// A missing key reads as 0, so with no stored user the tap does nothing.
				int user_id =  pref.getInt("user_id", 0);
				if( user_id > 0 )
				{
					SharedPreferences.Editor editor = pref.edit();
					// clear removes every key in "User", so all profile fields go with user_id;
					// commit writes synchronously before the screen finishes.
					editor.clear();
					editor.commit();
					SKToastMessage.showMessage(MyInfoActivity.this, "Log out Success!", 0);
					MyInfoActivity.this.finish();
				}
			}
		});
        // setDisplayOptions with a single flag replaces all display options, leaving only the
        // custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
		// The content layout must be set before the findViewById calls that follow, or they return
		// null.
		setContentView(R.layout.activity_myinfo);
		
		txt_name = (CustomTextView)findViewById(R.id.txt_name);
		txt_email = (CustomTextView)findViewById(R.id.txt_email);
		txt_mobile = (CustomTextView)findViewById(R.id.txt_mobile);
		txt_address = (CustomTextView)findViewById(R.id.txt_address);		
		txt_township = (CustomTextView)findViewById(R.id.txt_township);
		txt_city = (CustomTextView)findViewById(R.id.txt_city);
		
		btn_edit_myInfo = (CustomButton)findViewById(R.id.btn_edit_myInfo);
		btn_edit_myInfo.setOnClickListener(btnEditMyInfoListener);
		
		btn_order_history = (CustomButton)findViewById(R.id.btn_order_history);
		btn_order_history.setOnClickListener(btnorderHistoryListener);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Offline, the labels keep whatever text they last had and only the error is shown, even
		// though the profile data is local.
		if (internetCheck.isConnectingToInternet()) {
			SharedPreferences pref= MyInfoActivity.this.getSharedPreferences("User", MODE_PRIVATE);
			int user_id =  pref.getInt("user_id", 0);
			if( user_id > 0 )
			{
				// Missing keys display as an empty string.
				txt_name.setText(pref.getString("user_name", ""));
				txt_email.setText(pref.getString("email", ""));
				txt_mobile.setText(pref.getString("phone", ""));
				txt_address.setText(pref.getString("address", ""));
				txt_township.setText(pref.getString("township", ""));
				txt_city.setText(pref.getString("city", ""));
			}
			else
			{
				// With no stored user there is nothing to show, so the screen closes.
				finish();
			}
		}
		else {
			internetCheck.showErrorMessage();
		}
	}
	
	/**
	 * When the edit screen finishes, this screen's onResume reloads the saved values.
	 */
	private OnClickListener btnEditMyInfoListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(), MyInfoEditActivity.class);
			MyInfoActivity.this.startActivity(in);
		}
	};
	
	private OnClickListener btnorderHistoryListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(), OrderHistoryActivity.class);
			MyInfoActivity.this.startActivity(in);
		}
	};
}
