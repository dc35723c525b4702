/*
 * Moves a single registered view by posting work to a Handler bound to the thread that first calls
 * getInstance. Callers register the view and its RelativeLayout params with setLayoutParams, then
 * call moveX or moveY, with an optional delay in milliseconds. Each move sets the view's
 * translation, or, where that method is missing, its left or top margin.
 */
package com.valrobex.util;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutTranslateHelper {

	private View mView;
	private RelativeLayout.LayoutParams mLayoutParams;
	/**
	 * One shared instance holds the registered view, so a later setLayoutParams redirects every
	 * pending move.
	 */
	private static RelativeLayoutTranslateHelper instance;

	final Handler mHandler = new Handler();

	public static RelativeLayoutTranslateHelper getInstance() {
		if (instance == null) {
			instance = new RelativeLayoutTranslateHelper();
		}
		return instance;
	}

	public void setLayoutParams(View v, RelativeLayout.LayoutParams lp) {
		this.mView = v;
		this.mLayoutParams = lp;
	}

	/**
	 * Runs handleY on a later pass of the handler's queue rather than immediately.
	 */
	public void moveY(final int y) {

		final Runnable moveY = new Runnable() {
			@Override
			public void run() {
				handleY(y);
			}
		};

		mHandler.post(moveY);

	}

	public void moveY(final int y, int delayTime) {

		final Runnable moveY = new Runnable() {
			@Override
			public void run() {
				handleY(y);
			}
		};

		mHandler.postDelayed(moveY, delayTime);

	}

	public void moveX(final int x) {

		final Runnable moveX = new Runnable() {
			@Override
			public void run() {
				handleX(x);
			}
		};

		mHandler.post(moveX);
	}

	public void moveX(final int x, int delayTime) {

		final Runnable moveX = new Runnable() {
			@Override
			public void run() {
				handleX(x);
			}
		};

		mHandler.postDelayed(moveX, delayTime);
	}

	/**
	 * The null check throws when the posted runnable runs, not when moveX was called. The margin
	 * fallback sets the other three margins to zero.
	 */
	protected void handleX(int x) {
		if (mView == null || mLayoutParams == null)
			throw new RuntimeException("View or LayoutParams is null...");

		try {
			mView.setTranslationX(x);
		} catch (NoSuchMethodError err) {
			mLayoutParams.setMargins(x, 0, 0, 0);
			mView.setLayoutParams(mLayoutParams);
		}
	}

	protected void handleY(int y) {
		if (mView == null || mLayoutParams == null)
			throw new RuntimeException("View or LayoutParams is null...");

		try {
			mView.setTranslationY(y);
		} catch (NoSuchMethodError err) {// fall back to margins when translation is unavailable
			mLayoutParams.setMargins(0, y, 0, 0);
			mView.setLayoutParams(mLayoutParams);
		}
	}

}
