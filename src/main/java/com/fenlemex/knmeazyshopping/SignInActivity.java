/*
 * Runs the member sign-in screen: a custom action bar, email and password fields, and links to
 * activation and password reset. A register button is also shown when the screen is opened with
 * extras. One click listener serves all four controls and tells them apart by reference. A valid
 * sign-in posts the credentials through NetworkEngine.postLogin. A 200 reply replaces the "User"
 * preferences with the returned profile and closes the screen, opening PlaceOrderActivity when the
 * caller's "from" extra was "buy_now" or "add_to_bag"; failures map the HTTP status to a toast.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MyError;
import com.valrobex.model.User;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.thuongnh.zprogresshud.ZProgressHUD;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInActivity extends BaseSherlockActivity {

	private EditText editTxt_email, editTxt_password;
	private CustomButton btn_member_sign_in;
	private TextView txt_forget_password, txt_activation;
	private Button btn_register;

	/**
	 * Email and Password are copied from the fields just before postLogin, which sends them.
	 */
	private String Email, Password, Name;

	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private CustomTextView actionBarTitle;

	/**
	 * Set from the "from" extra in onCreate and read after a successful login to choose the next
	 * screen.
	 */
	private boolean from_buynow = false;
	private boolean from_add_to_bag = false;
	protected ZProgressHUD progressHUD;
	private SKConnectionDetector checkInternet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkInternet = SKConnectionDetector.getInstance(SignInActivity.this);

		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.btn_back);
		actionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(
				R.id.txt_title);
		actionBarTitle.setText("Sign In");
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(
				R.id.imgv_search);
		actionBarMenu.setVisibility(View.INVISIBLE);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_member_sign_in);

		editTxt_email = (EditText) findViewById(R.id.editTxt_email);
		editTxt_password = (EditText) findViewById(R.id.editTxt_password);

		btn_member_sign_in = (CustomButton) findViewById(R.id.btn_member_sign_in);
		btn_member_sign_in.setOnClickListener(btnMemberSignInClickListener);
		txt_activation = (TextView) findViewById(R.id.txt_activation);
		txt_activation.setPaintFlags(txt_activation.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		txt_activation.setOnClickListener(btnMemberSignInClickListener);
		txt_forget_password = (TextView) findViewById(R.id.txt_forget_password);
		txt_forget_password.setOnClickListener(btnMemberSignInClickListener);
		txt_forget_password.setPaintFlags(txt_forget_password.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		// Any extras must include a "from" string, since equals is called on it; when extras are
		// present the register button is also shown.
		Bundle arg = getIntent().getExtras();
		if (arg != null) {
			if (arg.getString("from").equals("buy_now")) {
				from_buynow = true;
			}
			if (arg.getString("from").equals("add_to_bag")) {
				from_add_to_bag = true;
			}
			// btn_register is looked up only here, so without extras it stays null and the
			// listener's btn_register branch cannot match.
			btn_register = (Button) findViewById(R.id.btn_register);
			btn_register.setVisibility(View.VISIBLE);
			btn_register.setOnClickListener(btnMemberSignInClickListener);

		}

	}

	private View.OnClickListener btnMemberSignInClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Controls are compared by reference with the stored view fields.
			if (v == btn_member_sign_in) {

				if (checkInternet.isConnectingToInternet()) {

					if (checkFields()) {
						Email = editTxt_email.getText().toString();
						Password = editTxt_password.getText().toString();

						progressHUD = new ZProgressHUD(SignInActivity.this);
						progressHUD.setSpinnerType(2);
						progressHUD.setMessage("Signing In...");
						progressHUD.show();

						postLogin();

					}

				} else {

				checkInternet.showErrorMessage();
				}

			}

			else if (v == txt_activation) {
				// Closes sign-in before opening activation, so back from activation does not
				// return here, unlike the forgot-password link.
				finish();
				startActivity(new Intent(getApplicationContext(),
						MemberActivationActivity.class));

			}

			else if (v == txt_forget_password) {
				startActivity(new Intent(getApplicationContext(),
						ForgetPasswordActivity.class));

			} else if (v == btn_register) {
				startActivity(new Intent(getApplicationContext(),
						RegisterActivity.class));

			}

		}
	};

	/**
	 * Sends the stored Email and Password; the spinner started by the click is dismissed in both
	 * callbacks.
	 */
	protected void postLogin() {

		NetworkEngine.getInstance().postLogin(Email, Password, new Callback<User>() {

			@Override
			public void success(User user, Response response) {

				// Only status 200 saves the user; any other success status just dismisses the
				// spinner.
				if (response.getStatus() == 200) {

					SharedPreferences sharedPreferences = getSharedPreferences("User",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();

					// Clearing and committing first drops every key from a previous account; the
					// second commit then writes the new profile.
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

					// With neither flag set, the screen just closes and control returns to the
					// caller.
					finish();
					if (from_buynow) {
						Bundle arg = new Bundle();
						arg.putBoolean("buy_now", true);
						startActivity(new Intent(getApplicationContext(),
								PlaceOrderActivity.class).putExtras(arg));
					}
					if (from_add_to_bag) {
						startActivity(new Intent(getApplicationContext(),
								PlaceOrderActivity.class));
					}

				}
				progressHUD.dismiss();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// 400 and 403 both read as bad credentials and 500 as a server error. 401 is
				// tested in a separate if and shows the server's own message from the error body,
				// and other statuses show nothing. A failure with no response, such as a network
				// error, gets a generic retry message.
				if (retrofitError.getResponse() != null) {
					if (retrofitError.getResponse().getStatus() == 400) {
						SKToastMessage.showMessage(SignInActivity.this,
								"Invalid username & password.",
								1);

					} else if (retrofitError.getResponse().getStatus() == 500) {
						SKToastMessage.showMessage(SignInActivity.this,
								"Something was wrong in the server.",
								1);
					}

					else if (retrofitError.getResponse().getStatus() == 403) {
						SKToastMessage.showMessage(SignInActivity.this,
								"Invalid username & password.",
								1);
					}

					if (retrofitError.getResponse().getStatus() == 401) {

						MyError myError = (MyError) retrofitError
								.getBodyAs(MyError.class);
						SKToastMessage.showMessage(SignInActivity.this,
								myError.getMessage(), 1);
					}
				} else {
					SKToastMessage.showMessage(SignInActivity.this, "Something was wrong. Please try again.", 1);
				}
				progressHUD.dismiss();
			}
		});
	}

	/**
	 * Only checks that email and password are non-empty, stopping at the first blank field; unlike
	 * registration, the email format is not checked.
	 */
	public boolean checkFields() {

		boolean flag = false;

		if (editTxt_email.getText().toString().length() == 0) {
			editTxt_email.setError("Enter Your Registered Email");

		} else if (editTxt_password.getText().toString().length() == 0) {
			editTxt_password.setError("Enter Your Password");
		} else {
			flag = true;
		}

		return flag;

	}
}
