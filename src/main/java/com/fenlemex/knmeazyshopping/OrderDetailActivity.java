/*
 * Shows one order as an invoice. A JSON string passed in the intent extra "order_detail" is parsed
 * with Gson into a MyOrder. The order's number, shipping name, date and total go into header and
 * footer views attached to a ListView. Its detail lines are listed through
 * OrderDetailListViewAdapter. The action bar uses the same back and sign-out behavior as the
 * profile screens.
 */
package com.fenlemex.knmeazyshopping;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.valrobex.adapter.OrderDetailListViewAdapter;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MyOrder;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.thuongnh.zprogresshud.ZProgressHUD;

public class OrderDetailActivity extends BaseSherlockActivity {
	
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private CustomTextView actionBarTitle, actionBarSignout;
	
	protected ZProgressHUD progressHUD;
	private SKConnectionDetector checkInternet;
	
	private ListView lst_order_items;
	private View lst_invoice_header, lst_invoice_footer;
	private TextView txt_invoice_no, txt_customer_name, txt_date, txt_total;
	
	private OrderDetailListViewAdapter lvAdapter;
	
	/**
	 * The order's JSON; it stays null when the intent carries no extras.
	 */
	private String myOrderString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkInternet = SKConnectionDetector.getInstance(OrderDetailActivity.this);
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
        actionBarTitle.setText("Order Detail");
        actionBarSignout = (CustomTextView)actionBar.getCustomView().findViewById(R.id.txt_signout);
        // Sign-out clears every key in "User" only when a positive user_id is stored, then closes
        // this screen.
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
					SKToastMessage.showMessage(OrderDetailActivity.this, "Log out Success!", 0);
					OrderDetailActivity.this.finish();
				}
			}
		});
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
		setContentView(R.layout.activity_order_detail);
		
		Bundle bundle = getIntent().getExtras();
		if( bundle != null)
		{
			myOrderString = bundle.getString("order_detail");
		}
		
		// Gson maps the JSON keys onto MyOrder's fields; the parse runs on the main thread during
		// onCreate.
		MyOrder myorder = new Gson().fromJson(myOrderString, MyOrder.class);

		lst_order_items = (ListView)findViewById(R.id.lst_order_items);
		// Header and footer are inflated with no parent because the ListView adds them itself
		// below.
		lst_invoice_header = View.inflate(OrderDetailActivity.this, R.layout.invoice_header, null);
		lst_invoice_footer = View.inflate(OrderDetailActivity.this, R.layout.invoice_footer, null);
		
		// Both views are added before setAdapter, which older Android versions require for header
		// and footer views.
		lst_order_items.addHeaderView(lst_invoice_header);
		// These lookups search the inflated header, not the activity layout, because the views
		// live only inside it.
		txt_invoice_no = (TextView)lst_invoice_header.findViewById(R.id.txt_invoice_no);
		txt_customer_name = (TextView)lst_invoice_header.findViewById(R.id.txt_customer_name);
		txt_date = (TextView)lst_invoice_header.findViewById(R.id.txt_date);		
		
		lst_order_items.addFooterView(lst_invoice_footer);
		txt_total = (TextView)lst_invoice_footer.findViewById(R.id.txt_total);
		
		// Labels are prefixed here; the total is printed after "MMK " exactly as getTotal returns
		// it, with no number formatting.
		txt_invoice_no.setText(myorder.getOrderNo().toString());
		txt_customer_name.setText("Name: "+ myorder.getShipping().getName());
		txt_date.setText("Date: "+ myorder.getOrderDate());
		txt_total.setText("Total: MMK "+ myorder.getTotal());

		// The adapter receives the order's detail list; the header and footer scroll with these
		// rows.
		lvAdapter = new OrderDetailListViewAdapter(this, myorder.getOrderdetail());
		lst_order_items.setAdapter(lvAdapter);
	}
}
