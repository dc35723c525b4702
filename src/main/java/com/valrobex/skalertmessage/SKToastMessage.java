package com.valrobex.skalertmessage;

import android.content.Context;
import android.widget.Toast;

public class SKToastMessage {

	public static final int SUCCESS = 0, ERROR = 1, NOTICE = 2;

	/** Shows the message as a toast; errors stay longer */
	public static void showMessage(Context context, String message, int type) {
		Toast.makeText(context, message, type == ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
