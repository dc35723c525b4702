/*
 * Demo screen whose button pops up an SKPopupView made from an inflated layout, with full-size
 * params and a 1000 ms delay time.
 */
package com.valrobex.skpopupview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {
	
	private RelativeLayout.LayoutParams params;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Button button = (Button) findViewById(R.id.btn_show);
		View mView = View.inflate(this, R.layout.pop_up, null);
		
		final SKPopupView popupView = new SKPopupView(this);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		popupView.setViewLayoutParams(mView, params);
		
		// 1000 ms is both the scale length and the wait before a hidden popup is shifted away.
		popupView.setDelayTime(1000);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A pivot of 0.5, 0.5 relative to the view grows it from its centre, and a click
				// on the popup later shrinks it about the same point.
				popupView.showAnimaton(0.5f, 0.5f);
			}
		});

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
