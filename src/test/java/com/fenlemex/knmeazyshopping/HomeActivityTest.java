/*
 * Robolectric tests of the home screen: what it shows from the server, where its tab bar, side
 * menu and account rows lead with and without a sign-in, and which dot the advertisement slider
 * marks. setUp waits until the side menu, the three pagers and the slider all have their data, so
 * each test starts on a filled screen. Started screens are read one at a time through
 * TestShop.nextStarted, so each click must be checked before the next one.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.valrobex.skslider.SKSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;
	private ExpandableListView menu;

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		menu = (ExpandableListView) home.findViewById(R.id.exp_menu);
		// Loading is asynchronous, so the wait covers every adapter and the slider together;
		// waiting on one alone could check another before it is filled.
		TestShop.idleUntil(() -> menu.getExpandableListAdapter() != null
				&& ((ViewPager) home.findViewById(R.id.pager3)).getAdapter() != null
				&& ((ViewPager) home.findViewById(R.id.pager2)).getAdapter() != null
				&& ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null
				&& ((SKSlider) home.findViewById(R.id.sk_slider_advertise)).getSliderImage() != null);
	}

	@Test
	public void homeShowsTheShopFromTheServer() throws Exception {
		HorizontalListView categories = (HorizontalListView) home.findViewById(R.id.lst_category);
		// Three categories in the strip and three groups in the side menu, the first with two
		// subcategories.
		assertEquals(3, categories.getAdapter().getCount());
		assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
		assertEquals(2, menu.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(3, ((SKSlider) home.findViewById(R.id.sk_slider_advertise)).getSliderCount());
		// 14 today's deals and 14 best sellers, three to a page; 3 time sales, one to a page
		assertEquals(5, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(5, ((ViewPager) home.findViewById(R.id.pager2)).getAdapter().getCount());
		assertEquals(3, ((ViewPager) home.findViewById(R.id.pager3)).getAdapter().getCount());
		// Searched from the root view, so this finds the first txt_name1 in the window, which must
		// belong to the first deal.
		assertEquals("Cotton Shirt", ((TextView) home.findViewById(R.id.pager).getRootView().findViewById(R.id.txt_name1)).getText());
		// The countdown changes over time, so the test waits for its format: days, then hours,
		// minutes and seconds in two digits each.
		TestShop.idleUntil(() -> ((TextView) home.findViewById(R.id.txt_onsale_time)).getText().toString().matches("On Sale \\d+d \\d\\d:\\d\\d:\\d\\d"));

		// Position 1 is the second category, and the screen passes it on as "position".
		categories.performItemClick(null, 1, 1);
		Intent category = TestShop.nextStarted(home);
		assertEquals(TodayDealsItemsActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(1, category.getIntExtra("position", -1));
	}

	@Test
	public void tabBarOpensListsAndGatesCartAndMeBySignIn() throws Exception {
		home.findViewById(R.id.tv_todayDeals).performClick();
		assertEquals("todaydeal", TestShop.nextStarted(home).getStringExtra("from"));
		home.findViewById(R.id.tv_popular).performClick();
		assertEquals("popular", TestShop.nextStarted(home).getStringExtra("from"));
		// While signed out, Cart and Me both lead to MeActivity.
		home.findViewById(R.id.tv_cart).performClick();
		assertOpened(MeActivity.class);
		home.findViewById(R.id.tv_me).performClick();
		assertOpened(MeActivity.class);

		TestShop.signIn(home);
		home.findViewById(R.id.tv_cart).performClick();
		assertOpened(CartActivity.class);
		home.findViewById(R.id.tv_me).performClick();
		assertOpened(MyInfoActivity.class);
	}

	@Test
	public void sideMenuSubcategoryOpensItsItemList() throws Exception {
		menu.expandGroup(1);
		// the header, then group 0, group 1 and its second child
		menu.performItemClick(null, 4, 0);
		Intent items = TestShop.nextStarted(home);
		assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
		assertEquals("menudrawer", items.getStringExtra("from"));
		assertEquals(2, items.getIntExtra("category_id", 0));
		assertEquals(4, items.getIntExtra("subcategory_id", 0));
	}

	@Test
	public void sideMenuAccountRows() throws Exception {
		// The account rows sit in a ListView inside the menu's last adapter row, which is built
		// here straight from the adapter.
		ListView accounts = (ListView) menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu)
				.findViewById(R.id.lst_menu);
		// While signed out, each of the first three rows leads to MeActivity.
		for (int row = 0; row < 3; row++) {
			accounts.performItemClick(null, row, row);
			assertOpened(MeActivity.class);
		}
		accounts.performItemClick(null, 3, 3);
		assertOpened(ContactUsActivity.class);
		// Row 4 only warns while signed out; after sign-in it logs out and resets the stored user
		// id to 0.
		accounts.performItemClick(null, 4, 4);
		TestShop.awaitToast("You're not log in Yet!");

		TestShop.signIn(home);
		Class<?>[] signedIn = { MyInfoActivity.class, OrderHistoryActivity.class, CartActivity.class };
		for (int row = 0; row < 3; row++) {
			accounts.performItemClick(null, row, row);
			assertOpened(signedIn[row]);
		}
		accounts.performItemClick(null, 4, 4);
		TestShop.awaitToast("Log out Success!");
		assertEquals(0, home.getSharedPreferences("User", 0).getInt("user_id", 0));
	}

	private void assertOpened(Class<?> screen) throws Exception {
		assertEquals(screen.getName(), TestShop.nextStarted(home).getComponent().getClassName());
	}

	/** Starts the slide's animation, as the flipper and the next frame do (Robolectric's flipper shows slides without one) */
	private static void slideIn(SKSlider slider) {
		// START_ON_FIRST_FRAME makes getTransformation treat now as the start, so anything
		// listening on the animation sees it begin.
		Animation in = slider.getmViewFlipper().getInAnimation();
		in.setStartTime(Animation.START_ON_FIRST_FRAME);
		in.getTransformation(SystemClock.uptimeMillis(), new Transformation());
	}

	/** The slider's dots: X marks the selected one */
	private static String dots(SKSlider slider) {
		StringBuilder marks = new StringBuilder();
		// Child 1 of the slider holds one dot view per advertisement.
		ViewGroup dots = (ViewGroup) slider.getChildAt(1);
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A dot counts as selected when its background was created from btn_circle_selected.
			marks.append(shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.btn_circle_selected ? "X" : "o");
		}
		return marks.toString();
	}

	@Test
	public void sliderMarksTheShownAdvertisementWhicheverWayItMoves() {
		SKSlider slider = (SKSlider) home.findViewById(R.id.sk_slider_advertise);
		assertEquals("Xoo", dots(slider));
		// showNext moves to the second slide, which "oXo" marks.
		slider.getmViewFlipper().showNext();
		slideIn(slider);
		assertEquals("oXo", dots(slider));
		// a swipe to the right shows the previous one
		long t = SystemClock.uptimeMillis();
		// Down at x 10, a move to 150 and up at 300, all at y 50 and within 100 ms: a rightward
		// swipe across the flipper.
		slider.getmViewFlipper().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
		slider.getmViewFlipper().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
		slider.getmViewFlipper().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 50, 0));
		slideIn(slider);
		assertEquals("Xoo", dots(slider));
	}
}
