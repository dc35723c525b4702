package com.valrobex.skalertmessage;

import android.content.Context;
import android.widget.Toast;

public class SKToastMessage {

	/** Shows the message as a toast; type 0 success, 1 error (it stays longer), 2 notice */
	public static void showMessage(Context context, String message, int type) {
		Toast.makeText(context, message, type == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
