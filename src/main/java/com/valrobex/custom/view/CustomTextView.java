/*
 * Applies FontTypeface.HELVETICA at construction, as CustomButton does for buttons.
 */
package com.valrobex.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrobex.font.typeface.FontTypeface;

/** A TextView in the app's font */
public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor's preview reports isInEditMode true and keeps the default face.
		if (!isInEditMode()) {
			new FontTypeface(context).setTypeface(this, FontTypeface.HELVETICA);
		}
	}
}
