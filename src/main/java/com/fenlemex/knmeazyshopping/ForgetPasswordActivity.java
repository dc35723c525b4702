/*
 * Lets a user request a password reset by email. The button handler checks that an email was typed
 * and that the device is online, shows a progress HUD that can't be cancelled, then posts the
 * address through NetworkEngine. The Retrofit callback shows the server's message and closes the
 * screen on a 200. It shows the server's error on a 400 and a generic message otherwise, and
 * dismisses the HUD in both the success and failure paths.
 */
package com.fenlemex.knmeazyshopping;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MyError;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.thuongnh.zprogresshud.ZProgressHUD;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPasswordActivity extends BaseSherlockActivity {

	private EditText edt_email;
	private Button btn_forget_password;
	private ActionBar actionBar;
	private CustomTextView actionBarTitle;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private SKConnectionDetector connectionDetector;
	protected ZProgressHUD progressHUD;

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
		actionBarTitle.setText("Forget Password");		
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
		actionBarMenu.setVisibility(View.INVISIBLE);
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_forget_password);

		edt_email = (EditText) findViewById(R.id.edt_email);
		btn_forget_password = (Button) findViewById(R.id.btn_forget_password);
		btn_forget_password.setOnClickListener(clickListener);
		connectionDetector = SKConnectionDetector
				.getInstance(ForgetPasswordActivity.this);

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The shared listener acts only for the reset button.
			if (v == btn_forget_password) {
				// Only emptiness is checked; the address format is not validated here.
				if (edt_email.length() > 0) {
					if (connectionDetector.isConnectingToInternet()) {
						progressHUD = new ZProgressHUD(
								ForgetPasswordActivity.this);
						progressHUD.setSpinnerType(2);
						progressHUD.setMessage("Please Wait");
						progressHUD.show();
						// Made non-cancelable so the HUD stays up until a callback dismisses it.
						progressHUD.setCancelable(false);
						postForgetPassword();
					} else {
						connectionDetector.showErrorMessage();
					}

				} else {
					edt_email.setError("Enter your email.");
				}

			}
		}
	};

	private void postForgetPassword() {
				
		NetworkEngine.getInstance().postForgetPassword(
				edt_email.getText().toString(), new Callback<JsonObject>() {

					@Override
					public void success(JsonObject arg0, Response arg1) {
						// Any other success status leaves the screen open and only dismisses the
						// HUD.
						if (arg1.getStatus() == 200) {							
							Gson gson = new Gson();
							// The success body is read with the error model, whose message field
							// carries the text shown to the user.
							MyError message = gson.fromJson(arg0, MyError.class);
							SKToastMessage.showMessage(ForgetPasswordActivity.this, message.getMessage(), 0);
							finish();
						}
						progressHUD.dismiss();
					}

					@Override
					public void failure(RetrofitError arg0) {
						// A null response means no HTTP reply arrived, so only an actual 400 reply
						// is parsed for the server's message.
						if (arg0.getResponse() != null
								&& arg0.getResponse().getStatus() == 400) {
							MyError error = (MyError) arg0
									.getBodyAs(MyError.class);
							SKToastMessage.showMessage(ForgetPasswordActivity.this, error.getMessage(), 1);
						} else {
							SKToastMessage.showMessage(ForgetPasswordActivity.this, "Something was wrong. Please try again.", 1);
						}
						progressHUD.dismiss();
					}
				});
	}

}
