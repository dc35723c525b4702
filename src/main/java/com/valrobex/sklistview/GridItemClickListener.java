/*
 * Callback for a click on a grid item, given its view, position and id.
 */
package com.valrobex.sklistview;

import android.view.View;

public interface GridItemClickListener {
	 public void onGridItemClicked(View view, int position, long id);
}
