/*
 * Lets the user submit an activation code. A tap is checked for non-empty input and a connection,
 * then a non-cancelable HUD is shown and the code is posted through NetworkEngine.postActivate. On
 * status 200, the returned User replaces everything stored in the "User" preferences and
 * MyInfoActivity opens. On 400 or 401, the server's MyError message is toasted, and other failures
 * get a generic toast. An error passed in the extras as JSON is shown above the form.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MyError;
import com.valrobex.model.User;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.thuongnh.zprogresshud.ZProgressHUD;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemberActivationActivity extends BaseSherlockActivity {

	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarMenu;
	private CustomTextView actionBarTitle;

	private Button btn_member_activation;
	
	private EditText edt_activation_code;
	private TextView txt_activation_alert;
	
	protected ZProgressHUD progressHUD;
	
	private SKConnectionDetector connectionDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_back);
		actionBarBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(R.id.txt_title);
		actionBarTitle.setText("Member Activation");
		actionBarMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
		actionBarMenu.setVisibility(View.INVISIBLE);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_member_activation);
		
		edt_activation_code = (EditText) findViewById(R.id.edt_activation);
		
		btn_member_activation = (Button) findViewById(R.id.btn_member_activation);
		btn_member_activation.setOnClickListener(clickListener);
		
		txt_activation_alert = (TextView) findViewById(R.id.txt_activation_alert);
		
		// Show the error passed in the extras, if any
		Bundle bundle = getIntent().getExtras();
		// When any extras exist, the "my_error" string is parsed as a MyError and its message is
		// shown. With no extras, the alert view is set to GONE so it takes no space.
		if(bundle != null)
		{
			MyError myError = new Gson().fromJson(bundle.getString("my_error"), MyError.class);
			txt_activation_alert.setText(myError.getMessage());
		}
		else
		{
			txt_activation_alert.setVisibility(View.GONE);
		}
		
		connectionDetector = SKConnectionDetector.getInstance(MemberActivationActivity.this);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The listener checks which view was clicked and acts only for the activation button.
			if(view == btn_member_activation)
			{
				// Validation
				if(edt_activation_code.length() > 0)
				{
					// check network
					if(connectionDetector.isConnectingToInternet())
					{
						// The HUD is made non-cancelable so the user cannot act on the screen
						// while the request is pending.
						progressHUD = new ZProgressHUD(MemberActivationActivity.this);
						progressHUD.setSpinnerType(2);
						progressHUD.setMessage("Please Wait");
						progressHUD.show();
						progressHUD.setCancelable(false);
						
						postActivation();
					}
					else
					{
						connectionDetector.showErrorMessage();
					}
				}
				else
				{
					edt_activation_code.setError("Enter your activation code.");
				}
			}
		}
	};
	
	private void postActivation(){
		NetworkEngine.getInstance().postActivate(edt_activation_code.getText().toString(), new Callback<User>() {
			
			@Override
			public void success(User user, Response response) {
				Log.i("", "Hello User::" + user.toString());
				// Only status 200 stores the user and moves on; the HUD is dismissed inside this
				// branch.
				if(response.getStatus() == 200)
				{
					SharedPreferences userPref = getSharedPreferences("User", MODE_PRIVATE);
					SharedPreferences.Editor editor = userPref.edit();
					
					// Clearing and committing first removes every key left by a previous user
					// before the new values are written. The second commit saves the new values.
					editor.clear();
					editor.commit();
					// A non-zero user_id is what MeActivity reads to treat the user as signed in.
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
					progressHUD.dismiss();
					// The next screen is started before this one is finished, so Back from
					// MyInfoActivity does not return to the activation form.
					startActivity(new Intent(getApplicationContext(), MyInfoActivity.class));
					finish();
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				
				if(error.getResponse() != null)
				{
					// For 400 and 401, the error body is parsed as MyError and its message is
					// shown. The two cases differ only in the last argument to showMessage.
					if(error.getResponse().getStatus() == 400)
					{
						MyError myError = (MyError) error.getBodyAs(MyError.class);
						SKToastMessage.showMessage(MemberActivationActivity.this, myError.getMessage(), 1);
					}
					else if(error.getResponse().getStatus() == 401)
					{
						MyError myError = (MyError) error.getBodyAs(MyError.class);
						SKToastMessage.showMessage(MemberActivationActivity.this, myError.getMessage(), 2);
					}
					else
					{
						SKToastMessage.showMessage(MemberActivationActivity.this, "Something was wrong. Please try again.", 1);
					}
				}
				else
				{
					// No HTTP response arrived, for example on a network failure, so only the
					// generic message can be shown.
					SKToastMessage.showMessage(MemberActivationActivity.this, "Something was wrong. Please try again.", 1);
				}
				progressHUD.dismiss();
			}
		});
	}
	
}
