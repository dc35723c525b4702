/*
 * Runs as a single JUnit test so that Robolectric supplies the Android runtime for the app. The
 * first screen is found from the package's launch intent rather than named in the code. The home
 * screen counts as ready only when the sale timer text, the category adapter and a slider image
 * are all present. Each section is then reduced to its visible texts by the recursive texts helper
 * before printing.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.devsmart.android.ui.HorizontalListView;
import com.fenlemex.shopserver.ShopServer;
import com.valrobex.skslider.SKSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start command's host: starts the stand-in shop server, opens the launcher activity under Robolectric
 * pointed at it, prints what the home screen shows once the server has answered, then stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer server = new ShopServer();
		String address = server.start(0);
		// Both settings get the same address, so shop data and advertisements come from this one
		// server.
		System.setProperty("shop.server.url", address);
		System.setProperty("shop.ads.url", address);
		// the launcher activity, as the manifest declares it
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is known only at run time, hence the unchecked cast. It must be a
		// SherlockFragmentActivity for the action bar read below.
		@SuppressWarnings("unchecked")
		final SherlockFragmentActivity home = Robolectric.buildActivity(
				(Class<SherlockFragmentActivity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		// idleUntil gives up after 10 seconds if any of the three never appears.
		TestShop.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				TextView onSale = (TextView) home.findViewById(R.id.txt_onsale_time);
				return onSale != null && onSale.getText().toString().startsWith("On Sale")
						&& ((HorizontalListView) home.findViewById(R.id.lst_category)).getAdapter() != null
						&& ((SKSlider) home.findViewById(R.id.sk_slider_advertise)).getSliderImage() != null;
			}
		});
		System.out.println("K&M Eazy Shopping, " + home.getClass().getSimpleName() + " (server " + address + ")");
		System.out.println("Title: " + ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.txt_title)).getText());
		System.out.println("Categories: " + texts(home.findViewById(R.id.lst_category)));
		System.out.println("Advertisements: " + ((SKSlider) home.findViewById(R.id.sk_slider_advertise)).getSliderCount());
		System.out.println("Today's deals: " + texts(home.findViewById(R.id.pager)));
		System.out.println("Best sellers: " + texts(home.findViewById(R.id.pager2)));
		System.out.println("Time sale: " + texts(home.findViewById(R.id.pager3)));
		server.stop();
	}

	/**
	 * Walks the view tree depth-first and lists the text of each visible TextView in layout order.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
