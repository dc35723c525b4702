/*
 * Shows a contact screen whose button opens an email draft addressed to the store through the
 * system app chooser, under the shared custom action bar with a back button that closes the screen
 * and its search icon hidden.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.valrobex.custom.view.CustomTextView;

public class ContactUsActivity extends BaseSherlockActivity {

	private Button btn_contactus;
	private ActionBar actionBar;
	private CustomTextView actionBarTitle;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* Set up custom action bar */
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_back);		
		actionBarBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(R.id.txt_title);
		actionBarTitle.setText("Contact Us");		
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
		// INVISIBLE rather than GONE keeps the icon's space, so the title keeps its position in
		// the shared layout.
		actionBarMenu.setVisibility(View.INVISIBLE);
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_contactus);

		btn_contactus = (Button) findViewById(R.id.btn_contactus);
		btn_contactus.setOnClickListener(btnContactUsClickListener);

	}

	private OnClickListener btnContactUsClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent email = new Intent(android.content.Intent.ACTION_SEND);

			/* Fill it with Data */
			email.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "contact@store.example" });
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, "K&M Eazy Shopping");
			email.putExtra(android.content.Intent.EXTRA_TEXT, "");
			// The message/rfc822 type limits the chooser to apps that handle email. createChooser
			// shows the picker every time instead of using a remembered default.
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Choose an Email client :"));

		}
	};

}
