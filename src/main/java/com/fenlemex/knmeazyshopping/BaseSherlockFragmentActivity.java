package com.fenlemex.knmeazyshopping;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's fragment screens; they are closed with the others by closeAllActivities().
 */
public class BaseSherlockFragmentActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSherlockActivity.openActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		BaseSherlockActivity.openActivities.remove(this);
		super.onDestroy();
	}
}
