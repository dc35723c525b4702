/*
 * Shows the account entry screen, with buttons that open SignInActivity and RegisterActivity. Each
 * time the screen resumes, it reads user_id from the "User" preferences. A non-zero id means
 * someone is signed in, and the screen replaces itself with MyInfoActivity.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;

public class MeActivity extends BaseSherlockActivity {

	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private CustomTextView actionBarTitle;

	private CustomButton btn_sign_in, btn_register;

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
			public void onClick(View arg0) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView()
				.findViewById(R.id.txt_title);
		actionBarTitle.setText("Sign In");
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(
				R.id.imgv_search);
		// The search icon in the shared action bar layout is hidden on this screen.
		actionBarMenu.setVisibility(View.INVISIBLE);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_sign_in);
		
		btn_sign_in = (CustomButton) findViewById(R.id.btn_sign_in);
		btn_sign_in.setOnClickListener(btnSignInClickListener);
		
		btn_register = (CustomButton) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(btnRegisterClickListener);
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// check login or not ?
		int user_id = getSharedPreferences("User", Context.MODE_PRIVATE).getInt("user_id", 0);
		if(user_id != 0)
		{
			// Finishing first keeps this screen out of the back stack behind MyInfoActivity.
			finish();
			startActivity(new Intent(getApplicationContext(), MyInfoActivity.class));
		}
	}
	
	// Listener
	private View.OnClickListener btnSignInClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(), SignInActivity.class));
		}
	};
	
	private View.OnClickListener btnRegisterClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
		}
	};
	
	

}
