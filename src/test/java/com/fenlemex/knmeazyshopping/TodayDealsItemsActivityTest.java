/*
 * Robolectric tests drive TodayDealsItemsActivity against a shop run through TestShop. They check
 * its subcategory tabs, item list, brand filter and side menu, and how it copes with a server that
 * is down or slow. setUp saves the subcategory menu under "subCategory" before each test, and open
 * then takes the activity through its whole setup, so each test starts from a resumed screen.
 * Items arrive asynchronously, so the tests wait with TestShop.idleUntil before reading a list
 * adapter. They read the screens the activity starts back through TestShop.nextStarted.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.google.gson.Gson;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.Todaydeal;
import com.valrobex.util.StoreToObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TodayDealsItemsActivityTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		// The menu is saved before open is called, so it is already in StoreToObject when the
		// activity is created.
		StoreToObject.getInstance(RuntimeEnvironment.getApplication()).saveTo("subCategory",
				new Gson().fromJson(TestShop.post("/subcategory"), MenuCategories.class));
	}

	private static ActivityController<TodayDealsItemsActivity> open(int position) {
		// setup() takes the activity through create, start and resume until it is visible; the
		// "position" extra is the only input it gets from the intent.
		return Robolectric.buildActivity(TodayDealsItemsActivity.class, new Intent().putExtra("position", position)).setup();
	}

	@Test
	public void categoryScreenShowsSubcategoryTabsItemsAndBrandFilter() throws Exception {
		TodayDealsItemsActivity screen = open(0).get();
		// The indicator's first child holds one view per subcategory tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("Shirts", ((TextView) tabs.getChildAt(0).findViewById(R.id.txt_subcategory)).getText());
		assertTrue(tabs.getChildAt(0).isSelected());

		ListView items = (ListView) screen.findViewById(R.id.list_category);
		// The adapter stays null until the items arrive, so the test waits here before calling
		// getAdapter().getCount().
		TestShop.idleUntil(() -> items.getAdapter() != null);
		assertEquals(6, items.getAdapter().getCount());

		HorizontalListView brands = (HorizontalListView) screen.findViewById(R.id.lst_brand);
		assertEquals(2, brands.getAdapter().getCount());
		// A click on the first brand, with no view, narrows the list; the count falls from 6 to 3
		// only once the filtered answer is in, hence the wait.
		brands.performItemClick(null, 0, 0);
		TestShop.idleUntil(() -> items.getAdapter().getCount() == 3);

		((ViewGroup) items.getAdapter().getView(1, null, items)).getChildAt(0).performClick();
		Intent detail = TestShop.nextStarted(screen);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The item travels as JSON in the "itemList" extra and reads back as a Todaydeal.
		assertEquals("Polo Shirt", new Gson().fromJson(detail.getStringExtra("itemList"), Todaydeal.class).getTitle());

		// A click on the second tab moves the pager to page 1 and the selection along with it.
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
	}

	@Test
	public void sideMenuListsTheCategoriesAndOpensASubcategorysItems() throws Exception {
		TodayDealsItemsActivity screen = open(0).get();
		ExpandableListView menu = (ExpandableListView) screen.findViewById(R.id.exp_menu);
		TestShop.idleUntil(() -> menu.getExpandableListAdapter() != null);
		assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
		menu.expandGroup(1);
		// group 0, group 1 and its second child
		menu.performItemClick(null, 3, 0);
		Intent items = TestShop.nextStarted(screen);
		assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
		assertEquals("menudrawer", items.getStringExtra("from"));
		// Opening from the drawer marks the intent with "from" = "menudrawer" and passes the
		// child's subcategory id, here 4.
		assertEquals(4, items.getIntExtra("subcategory_id", 0));

		// The expandable list's last row holds its own ListView of account entries, and the first
		// entry leads to MeActivity.
		ListView accounts = (ListView) menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu)
				.findViewById(R.id.lst_menu);
		accounts.performItemClick(null, 0, 0);
		assertEquals(MeActivity.class.getName(), TestShop.nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void aSubcategoryThatFailedToLoadSaysSoAndLoadsOnTheNextVisit() throws Exception {
		TodayDealsItemsActivity[] screen = new TodayDealsItemsActivity[1];
		TestShop.withServerDown(() -> {
			// The activity is created and its first load fails while the server is down; the test
			// waits for the error toast before the server comes back.
			screen[0] = open(2).get();
			TestShop.awaitToast("Something was wrong. Please try again.");
		});
		// to the third tab, which lets the first one go, and back
		ViewPager pager = (ViewPager) screen[0].findViewById(R.id.pager);
		// Passing false turns off smooth scrolling so the pager jumps straight to the page; each
		// switch is followed by an idle so the fragments settle.
		pager.setCurrentItem(2, false);
		TestShop.idleUntil(() -> true);
		pager.setCurrentItem(0, false);
		TestShop.idleUntil(() -> true);
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
		// finds the first page's fragment after it was made again.
		ListView items = (ListView) screen[0].getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")
				.getView().findViewById(R.id.list_category);
		// With the server up again, the rebuilt first page loads and shows 4 items.
		TestShop.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
	}

	@Test
	public void leavingBeforeTheItemsArriveIsSafe() throws Exception {
		// The controller is kept, not just the activity, so the test can pause, stop and destroy
		// the screen itself.
		ActivityController<TodayDealsItemsActivity> screen = open(0);
		ListView items = (ListView) screen.get().findViewById(R.id.list_category);
		TestShop.idleUntil(() -> items.getAdapter() != null);
		TestShop.withServerBusy(() -> {
			((HorizontalListView) screen.get().findViewById(R.id.lst_brand)).performItemClick(null, 0, 0);
			screen.pause().stop().destroy();
		});
		// the answer comes once the screen is gone
		TestShop.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
