/*
 * Covers the search screen's keyword history, which StoreToObject keeps under "search_history" and
 * a ListView shows. setUp rebuilds the screen, which reloads the list from the store. A test can
 * therefore search, rebuild the screen and see the saved order.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrobex.model.Search;
import com.valrobex.util.StoreToObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private SearchActivity screen;
	private ListView history;
	private EditText keyword;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		history = (ListView) screen.findViewById(R.id.lst_search_items);
		keyword = (EditText) screen.findViewById(R.id.edt_keyword);
	}

	/**
	 * Reads the history straight from the store rather than from the adapter.
	 */
	@SuppressWarnings("unchecked")
	private List<Search> stored() {
		return (List<Search>) StoreToObject.getInstance(screen).selectFrom("search_history");
	}

	private String row(int position) {
		return ((TextView) history.getAdapter().getView(position, null, history).findViewById(R.id.txt_search_item)).getText().toString();
	}

	@Test
	public void searchKeepsANewKeywordOnceAndShowsItsResults() throws Exception {
		// A fresh store holds 26 default keywords, from accessories to tablets.
		assertEquals(26, history.getAdapter().getCount());
		assertEquals("accessories", row(0));
		assertEquals("tablets", row(25));

		keyword.setText("Hat");
		screen.findViewById(R.id.btn_search).performClick();
		Intent results = TestShop.nextStarted(screen);
		assertEquals(ItemsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("search", results.getStringExtra("from"));
		assertEquals("Hat", results.getStringExtra("user_search"));
		assertTrue(screen.isFinishing());
		// Searching a new keyword adds it to the stored history, one more than the 26.
		assertEquals(27, stored().size());

		setUp();
		keyword.setText("BAGS");
		screen.findViewById(R.id.btn_search).performClick();
		assertEquals("BAGS", TestShop.nextStarted(screen).getStringExtra("user_search"));
		// BAGS matches the stored bags apart from case, so nothing is added. Hat, added last, is
		// now shown first.
		assertEquals(27, stored().size());
		assertEquals("Hat", row(0));
	}

	@Test
	public void tapFillsTheKeywordRemoveForgetsItAndEmptyDoesNothing() {
		// Row 2 of the default list is beauty.
		shadowOf(history).performItemClick(2);
		assertEquals("beauty", keyword.getText().toString());

		history.getAdapter().getView(0, null, history).findViewById(R.id.btn_remove).performClick();
		assertEquals(25, history.getAdapter().getCount());
		// Removing row 0, accessories, updates both the list and the store, so bags moves to the
		// front.
		assertEquals("bags", stored().get(0).getSearchItem());

		keyword.setText("");
		screen.findViewById(R.id.btn_search).performClick();
		// An empty keyword starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
