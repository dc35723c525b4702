/*
 * Shows one item photo full screen with pinch-zoom, loading it through Picasso from the server
 * path passed in the "image" extra.
 */
package com.fenlemex.knmeazyshopping;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PreviewPhotoActivity extends BaseSherlockActivity {

	private String itemPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_previewphoto);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			itemPhoto = bundle.getString("image");
		}

		ImageViewTouch img_item = (ImageViewTouch) findViewById(R.id.img_item);
		img_item.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		// Spaces in the path are encoded as %20 before being appended to the server URL. For
		// example, "a b.jpg" becomes "a%20b.jpg".
		Picasso.with(PreviewPhotoActivity.this)
				.load(NetworkEngine.SERVER_URL + itemPhoto.replaceAll(" ", "%20"))
				.placeholder(R.drawable.placeholder_item_fashion)
				.into(img_item);
	}

}
