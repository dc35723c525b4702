package com.valrobex.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrobex.font.typeface.FontTypeface;

/** A TextView in the app's light font, for the invoice lines */
public class StyleableTextView extends TextView {

	public StyleableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			new FontTypeface(context).setTypeface(this, FontTypeface.HELVETICALIGHT);
		}
	}
}
