/* Stand-in for the ZProgressHUD library (no registry serves it): a small progress dialog, a spinner and a message. */
package com.thuongnh.zprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZProgressHUD extends Dialog {

	private TextView message;

	public ZProgressHUD(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		layout.addView(message);
		setContentView(layout);
	}

	/** One kind of spinner here */
	public void setSpinnerType(int type) {
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
