package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ThanksActivity extends BaseSherlockActivity{
	private Button btn_continue_shopping;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_thanks);
		
		btn_continue_shopping = (Button) findViewById(R.id.btn_continue_shopping);
		btn_continue_shopping.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			closeAllActivities();
			
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		}
	};
}
