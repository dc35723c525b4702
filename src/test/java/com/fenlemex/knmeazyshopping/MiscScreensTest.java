/*
 * Robolectric tests of screens that need no server data: the contact screen's email chooser, the
 * filter screen's tabs and the popup demo. A final sweep opens every network screen while offline
 * and expects the same toast from each, whether the screen sends its request on opening or on a
 * button click.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.skpopupview.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Contact us, the Filters screen, the SKPopupView demo, and every screen offline */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

	@Test
	public void contactUsOpensTheEmailChooser() {
		ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		screen.findViewById(R.id.btn_contactus).performClick();
		// Contacting opens a chooser that wraps an email intent.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "contact@store.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// message/rfc822 is the type of an email message.
		assertEquals("message/rfc822", email.getType());
	}

	@Test
	public void filtersTabsShowTheirPages() {
		FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();
		// The tab strip's first child holds one view per tab, five here.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		tabs.getChildAt(3).performClick();
		// Idling the main looper lets the page change and its toast take place.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(3).isSelected());
		assertEquals("Changed to page 3", ShadowToast.getTextOfLatestToast());
		// The slideshow flipper holds five slides.
		assertEquals(5, ((ViewGroup) screen.findViewById(R.id.view_flipper_slide_show)).getChildCount());
	}

	@Test
	public void popupShowsAndHidesOnTap() {
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = (ViewGroup) demo.findViewById(android.R.id.content);
		// The popup is the last view added to the content frame.
		View popup = content.getChildAt(content.getChildCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// A positive X translation means the popup is slid aside and hidden.
		assertTrue(popup.getTranslationX() > 0);
		demo.findViewById(R.id.btn_show).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A translation of 0 means the popup is shown.
		assertEquals(0f, popup.getTranslationX(), 0f);
		popup.performClick();
		// Two seconds of looper time let the hide animation finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(popup.getTranslationX() > 0);
	}

	@Test
	public void offlineEveryScreenSaysSoInsteadOfCallingTheServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TestShop.signIn(app);
		com.valrobex.util.StoreToObject.getInstance(app).saveTo("cartItemList", new java.util.ArrayList<Object>());
		// Each row pairs a screen with the button that sends its request, or with 0 where the
		// request goes out on opening.
		Object[][] screens = { { HomeActivity.class, 0 }, { CartActivity.class, 0 }, { OrderHistoryActivity.class, 0 },
				{ MyInfoActivity.class, 0 }, { ItemsActivity.class, 0 }, { SignInActivity.class, R.id.btn_member_sign_in },
				{ ForgetPasswordActivity.class, R.id.btn_forget_password }, { MyInfoEditActivity.class, R.id.btn_done },
				{ MemberActivationActivity.class, R.id.btn_member_activation }, { PlaceOrderActivity.class, R.id.btn_payment },
				{ PaymentActivity.class, R.id.btn_order_confirm } };
		for (Object[] screen : screens) {
			ShadowToast.reset();
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0], new Intent().putExtra("from", "todaydeal")
					.putExtra("my_error", "{message:'check your mail'}")).setup().get();
			if ((Integer) screen[1] != 0) {
				// Each email, password and activation field a screen has is filled, so the click
				// gets past input checks and reaches the network check.
				for (int id : new int[] { R.id.editTxt_email, R.id.editTxt_password, R.id.edt_email, R.id.edt_activation,
						R.id.editTxt_current_password }) {
					if (activity.findViewById(id) != null) {
						((android.widget.EditText) activity.findViewById(id)).setText("filled@example.com");
					}
				}
				activity.findViewById((Integer) screen[1]).performClick();
			}
			// The screen's class is the failure message, so a failing run names the screen that
			// showed no offline toast.
			assertEquals(screen[0].toString(), "No Internet Connection!", ShadowToast.getTextOfLatestToast());
		}
	}
}
