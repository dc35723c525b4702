package com.fenlemex.knmeazyshopping;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens; remembers every open screen of both bases, so that all of them can be closed.
 */
public class BaseSherlockActivity extends SherlockActivity {

	static final List<Activity> openActivities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		openActivities.remove(this);
		super.onDestroy();
	}

	/** Finishes every open screen of the app */
	public void closeAllActivities() {
		for (Activity activity : new ArrayList<Activity>(openActivities)) {
			activity.finish();
		}
	}
}
