/*
 * Wraps a context to answer whether a network is connected and to show the long no-connection
 * toast.
 */
package com.valrobex.skconnectiondetector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrobex.skalertmessage.SKToastMessage;

public class SKConnectionDetector {

	private Context mContext;

	private SKConnectionDetector(Context context) {
		mContext = context;
	}

	/**
	 * Returns a new detector on each call; nothing is cached.
	 */
	public static SKConnectionDetector getInstance(Context context) {
		return new SKConnectionDetector(context);
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showErrorMessage() {
		SKToastMessage.showMessage(mContext, "No Internet Connection!", 1);
	}
}
