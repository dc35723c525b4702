/*
 * Supplies one view per position, plus how many positions exist.
 */
package com.viewpagerindicator;

import android.view.View;

public interface CustomViewPagerAdapter {

	View getCustomView(int position);

	int getCount();
}
