/*
 * Sets one of four bundled asset fonts on a Button, TextView or EditText, chosen by an integer ID.
 * The three overloads work the same way. Each call tests the ID against the four constants and
 * invokes createFromAsset afresh for the matching file. An ID that matches none of them passes
 * null to the widget's setTypeface.
 */
package com.valrobex.font.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontTypeface {
	/**
	 * Source of the AssetManager for every font load.
	 */
	private Context ctx;

	/**
	 * IDs are compared with ==, so values outside 1 to 4 select no font.
	 */
	public static int DUBIEL = 1;
	
	public static int HELVETICA = 2;

	public static int HELVETICALIGHT = 3;
	
	public static int ZAWGYI_ONE = 4;

	public FontTypeface(Context c) {
		ctx = c;
	}

	public void setTypeface(Button b, int fontID) {
		Typeface font = null;
		if (fontID == DUBIEL)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/DUBIEL.TTF");

		if (fontID == HELVETICA)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICA-NEUE.TTF");

		if (fontID == HELVETICALIGHT)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICANEUELIGHT.TTF");
		if (fontID == ZAWGYI_ONE)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/ZawgyiOne2008.ttf");

		b.setTypeface(font);
	}

	/**
	 * A Button or EditText argument binds to its own more specific overload, which does the same
	 * lookup.
	 */
	public void setTypeface(TextView tv, int fontID) {
		Typeface font = null;
		if (fontID == DUBIEL)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/DUBIEL.TTF");

		if (fontID == HELVETICA)
				font = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICA-NEUE.TTF");

		if (fontID == HELVETICALIGHT)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICANEUELIGHT.TTF");
		
		if (fontID == ZAWGYI_ONE)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/ZawgyiOne2008.ttf");
		
		

		tv.setTypeface(font);
	}

	public void setTypeface(EditText tv, int fontID) {
		Typeface font = null;
		if (fontID == DUBIEL)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/DUBIEL.TTF");

		if (fontID == HELVETICA)
				font = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICA-NEUE.TTF");

		if (fontID == HELVETICALIGHT)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICANEUELIGHT.TTF");
		
		if (fontID == ZAWGYI_ONE)
			font = Typeface.createFromAsset(ctx.getAssets(), "fonts/ZawgyiOne2008.ttf");
		tv.setTypeface(font);
	}

}
