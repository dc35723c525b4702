/*
 * Swaps in the FontTypeface.HELVETICA face at construction, when inflated from XML.
 */
package com.valrobex.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.valrobex.font.typeface.FontTypeface;

/** A Button in the app's font */
public class CustomButton extends Button {

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skipped in the layout editor's preview, where isInEditMode is true.
		if (!isInEditMode()) {
			new FontTypeface(context).setTypeface(this, FontTypeface.HELVETICA);
		}
	}
}
