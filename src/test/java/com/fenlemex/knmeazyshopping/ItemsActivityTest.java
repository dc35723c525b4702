/*
 * Robolectric tests of the item list for each of its sources: today's deals, popular items, search
 * and a side-menu subcategory. They also cover paging when the list is scrolled to its end,
 * recovery from a failed page, and the empty case. Each test opens the screen with the extras that
 * choose the source, then waits on the adapter's row count, because rows arrive asynchronously.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrobex.model.Todaydeal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsActivityTest {

	private ItemsActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	private void open(Intent extras) {
		screen = Robolectric.buildActivity(ItemsActivity.class, extras).setup().get();
		list = (ListView) screen.findViewById(R.id.lst_items);
	}

	private String title() {
		return ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void todayDealsPageOnScrollingToTheEndAndOpenTheItem() throws Exception {
		open(new Intent().putExtra("from", "todaydeal"));
		assertEquals("Today's Deal Items", title());
		// 12 items, two to a row
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 6);
		// Showing the last row triggers the next page: 6 rows hold 12 items, and a seventh row
		// appears once items 13 and 14 arrive.
		list.setSelection(5);
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 7);

		((ViewGroup) list.getAdapter().getView(6, null, list)).getChildAt(1).performClick();
		Intent detail = TestShop.nextStarted(screen);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(14, new Gson().fromJson(detail.getStringExtra("itemList"), Todaydeal.class).getId());
	}

	@Test
	public void popularSearchAndSubcategoryLists() throws Exception {
		open(new Intent().putExtra("from", "popular"));
		assertEquals("Pupular Items", title());
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 6);

		open(new Intent().putExtra("from", "search").putExtra("user_search", "SHIRT"));
		assertEquals("Search Items", title());
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);

		open(new Intent().putExtra("from", "menudrawer").putExtra("category_id", 2).putExtra("subcategory_id", 4));
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);
		// Scrolling to the end here must not add rows; the sleep and the idle give any page
		// request time to land before the count is checked again.
		list.setSelection(1);
		Thread.sleep(300);
		TestShop.idleUntil(() -> true);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aFailedPageIsToldAndAskedForAgainOnTheNextScroll() throws Exception {
		open(new Intent().putExtra("from", "popular"));
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 6);
		// While the server is down, the page request fails and a toast says so.
		TestShop.withServerDown(() -> {
			list.setSelection(5);
			TestShop.awaitToast("Something was wrong. Please try again.");
		});
		// Scrolling away and back asks again, and this time the page loads.
		list.setSelection(0);
		list.setSelection(5);
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 7);
	}

	@Test
	public void emptyListSaysSo() throws Exception {
		open(new Intent().putExtra("from", "search").putExtra("user_search", "umbrella"));
		// A search with no match shows a toast and leaves the list empty.
		TestShop.awaitToast("There is no item yet.");
		assertEquals(0, list.getAdapter().getCount());
	}
}
