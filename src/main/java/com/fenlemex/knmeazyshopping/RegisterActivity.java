/*
 * Runs the sign-up screen: a custom action bar with a back button and title, a form that
 * checkFields validates in order, and a NetworkEngine.postRegister request. On success the screen
 * closes; on failure the reaction depends on the HTTP status. On creation any open Facebook
 * session and the stored "FBUser" preferences are cleared first. The Facebook login button is then
 * wired so that an opened session fetches the user's profile and fills the email and name fields.
 * Name, Email, Password and progressHUD are shared between the register click handler and the
 * Facebook callbacks.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.ActionBar;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MyError;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseSherlockActivity {

	private EditText editTxt_email, editTxt_password, editTxt_confirmPassword,
			editTxt_name;
	private RadioGroup radioGroupGender;
	private CheckBox checkBoxAgree;
	private CustomTextView txt_agree;
	private CustomButton btn_register;

	/**
	 * Filled from the form just before the register request, or from the Facebook profile, where
	 * Password takes the Facebook user id.
	 */
	private String Email, Password, Name;

	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private CustomTextView actionBarTitle;

	/**
	 * Spinner for the request in flight; a new one is created for each request and dismissed from
	 * that request's callback.
	 */
	private ZProgressHUD progressHUD;
	private SKConnectionDetector checkInternet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkInternet = SKConnectionDetector.getInstance(RegisterActivity.this);

		actionBar = getSupportActionBar();
		// The custom action bar view must be set before its back button, title and search icon can
		// be looked up inside it.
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
		actionBarTitle.setText("Register");
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(
				R.id.imgv_search);
		// INVISIBLE rather than GONE hides the search icon but keeps its space in the bar.
		actionBarMenu.setVisibility(View.INVISIBLE);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_register);

		editTxt_email = (EditText) findViewById(R.id.editTxt_email);
		editTxt_password = (EditText) findViewById(R.id.editTxt_password);
		editTxt_confirmPassword = (EditText) findViewById(R.id.editTxt_confirmPassword);
		editTxt_name = (EditText) findViewById(R.id.editTxt_name);
		radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
		checkBoxAgree = (CheckBox) findViewById(R.id.checkBox_agree);
		txt_agree = (CustomTextView) findViewById(R.id.txt_agree);
		btn_register = (CustomButton) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(btnRegisterClickListener);
		// Logging out first means each visit starts with no Facebook session and no saved FBUser
		// id, so the login button below begins a fresh login.
		callFacebookLogout(RegisterActivity.this);
		loginWithFB();

	}

	/**
	 * With a connection and valid fields, sends name, email and password behind a non-cancelable
	 * spinner until the server answers; without a connection only the detector's error message is
	 * shown.
	 */
	private View.OnClickListener btnRegisterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (checkInternet.isConnectingToInternet()) {
				if (checkFields()) {
					Name = editTxt_name.getText().toString();
					Email = editTxt_email.getText().toString();
					Password = editTxt_password.getText().toString();

					progressHUD = new ZProgressHUD(RegisterActivity.this);
					progressHUD.setSpinnerType(2);
					progressHUD.setMessage("Please Wait");
					progressHUD.show();
					progressHUD.setCancelable(false);

					NetworkEngine.getInstance().postRegister(Name, Email, Password,
							new Callback<JsonObject>() {

								@Override
								public void success(JsonObject result, Response response) {
									progressHUD.dismiss();
									SKToastMessage.showMessage(RegisterActivity.this, "Your registration is successful.", 0);
									finish();
								}

								@Override
								public void failure(RetrofitError retrofitError) {
									// Only failures that carry a response are handled: 400 is
									// shown as an existing email, 500 as a server error, and 401
									// opens activation. Any other status, or a network failure
									// with no response, just dismisses the spinner without a
									// message.
									if (retrofitError.getResponse() != null) {
										if (retrofitError.getResponse().getStatus() == 400) {
											SKToastMessage.showMessage(RegisterActivity.this,
													"Your email is already exist.",
													1);

										} else if (retrofitError.getResponse()
												.getStatus() == 500) {
											SKToastMessage.showMessage(RegisterActivity.this,
													"Something was wrong in the server.",
													1);
										} else if (retrofitError.getResponse()
												.getStatus() == 401) {// need to
																		// verify
											MyError myError = (MyError) retrofitError
													.getBodyAs(MyError.class);
											SKToastMessage.showMessage(RegisterActivity.this,
													myError.getMessage(),
													2);

											// The 401 error body, already shown as a toast, is
											// passed as JSON under "my_error" to
											// MemberActivationActivity, and this screen closes.
											Intent it = new Intent(getApplicationContext(),
													MemberActivationActivity.class);
											it.putExtra("my_error", new Gson().toJson(myError));
											startActivity(it);
											finish();
										}
									}
									// Runs for every failure, including 401 after the activation
									// screen has been started.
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
	 * Closes the active Facebook session and wipes its cached token, unsets it as the active
	 * session, and clears the "FBUser" preferences that the login callback writes.
	 */
	public void callFacebookLogout(Context context) {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);

		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"FBUser", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	private boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, setting an error on that
	 * field only; returns true only when all pass. For example, a three-character password shows
	 * its error while a blank name below it stays unmarked.
	 */
	public boolean checkFields() {

		boolean flag = false;

		if (editTxt_email.getText().toString().length() == 0) {
			editTxt_email.setError("Enter your E-mail");

		} else if (!isEmailValid(editTxt_email.getText().toString())) {
			editTxt_email.setError("Enter valid your E-mail");
		} else if (editTxt_password.getText().toString().length() < 6) {
			editTxt_password.setError("Enter min six charactors for password.");
		} else if (editTxt_confirmPassword.getText().toString().length() < 6) {
			editTxt_confirmPassword.setError("Enter min six charactors for password.");
		} else if (!editTxt_password.getText().toString()
				.equals(editTxt_confirmPassword.getText().toString())) {
			editTxt_confirmPassword.setError("Don't match two passwords.");
		} else if (editTxt_name.getText().toString().length() == 0) {
			editTxt_name.setError("Enter Your Name");
		} else if (!checkBoxAgree.isChecked()) {
			checkBoxAgree.setError("Check Agreement");
		} else {
			flag = true;
		}

		return flag;

	}

	/**
	 * Requests read permissions for basic info, email and birthday and logs login errors. When a
	 * session opens, it fetches the user's profile asynchronously.
	 */
	private void loginWithFB() {
		printHashKey();

		LoginButton cmd_register_with_facebook = (LoginButton) findViewById(R.id.cmd_register_with_facebook);
		cmd_register_with_facebook.setOnErrorListener(new LoginButton.OnErrorListener() {

			@Override
			public void onError(FacebookException error) {
				Log.e("Tag", "Error " + error.getMessage());
			}
		});
		cmd_register_with_facebook.setReadPermissions(Arrays.asList("basic_info",
				"email", "user_birthday"));
		cmd_register_with_facebook.setSessionStatusCallback(new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// The callback fires on each session state change; only an opened session triggers
				// the profile request, so closing or error states do nothing here.
				if (session.isOpened()) {
					progressHUD = new ZProgressHUD(RegisterActivity.this);
					progressHUD.setSpinnerType(2);
					progressHUD.setMessage("Please wait");
					progressHUD.show();
					// Cancelable here, unlike the spinner used for the register request.
					progressHUD.setCancelable(true);

					Log.i("Token", "Permission : " + session.getPermissions());

					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, com.facebook.Response response) {
							if (user != null) {

								Log.i("", "FB User ID = " + user.getId().toString()
										+ " , User Name = " + user.getName());

								// Replaces any earlier FBUser entries with just the Facebook user
								// id under "userid"; callFacebookLogout clears it again on the
								// next visit.
								SharedPreferences sp_get = getSharedPreferences("FBUser",
										MODE_PRIVATE);
								SharedPreferences.Editor sp_save = sp_get.edit();
								sp_save.clear();
								sp_save.commit();
								sp_save.putString("userid", user.getId().toString());
								sp_save.commit();

								Name = user.getName();
								// When the profile map has no email, an empty string is used and
								// the email field comes out blank.
								Email = user.asMap().get("email") != null ? user.asMap().get("email").toString() : "";
								// The register button later overwrites Name, Email and Password
								// from the form fields before sending.
								Password = user.getId();

								editTxt_email.setText(Email);
								editTxt_name.setText(Name);

							}
							// Dismissed whether or not a user object came back.
							progressHUD.dismiss();

						}
					});
				}

			}
		});
	}

	/**
	 * Computes a SHA digest of each signing certificate of this package and logs it
	 * Base64-encoded; a missing package prints a stack trace and a missing algorithm is ignored.
	 */
	public void printHashKey() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.fenlemex.knmeazyshopping", PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.i("TEMPTAGHASH KEY:", "FB HashKey : "
						+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * The Facebook login dialog returns here; passing the result to the active session lets it
	 * open and fire the status callback set in loginWithFB.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(RegisterActivity.this,
				requestCode, resultCode, data);
	}

}
