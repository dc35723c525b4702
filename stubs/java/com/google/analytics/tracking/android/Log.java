/* Stand-in for Google Analytics v3's Log (analytics, not rebuilt here): hands on to android.util.Log. */
package com.google.analytics.tracking.android;

public class Log {

	public static void i(String msg) {
		android.util.Log.i("GAV3", msg);
	}
}
