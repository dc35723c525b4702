/*
 * Reports the screen's width and height in pixels from the display metrics of the given context's
 * resources.
 */
package com.valrobex.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtil {

	private DisplayMetrics metrics;

	private DeviceUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Builds a new instance per call; nothing is cached.
	 */
	public static DeviceUtil getInstance(Context context) {
		return new DeviceUtil(context);
	}

	/** Screen width in pixels */
	public int getWidth() {
		return metrics.widthPixels;
	}

	/** Screen height in pixels */
	public int getHeight() {
		return metrics.heightPixels;
	}
}
