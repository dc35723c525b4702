/*
 * Robolectric unit tests cover three helpers: StoreToObject as a key-value store, the
 * TimeSubtractionUtli countdown, and ListAsGridBaseAdapter, which lays list items out as rows of a
 * grid.
 */
package com.valrobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.sklistview.ListAsGridBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void storedObjectsOutliveTheStoreAndUnknownKeysAreNull() {
		// Each step calls getInstance again, so every value is read back through a fresh lookup
		// rather than a held reference.
		StoreToObject.getInstance(RuntimeEnvironment.getApplication()).saveTo("kept", new ArrayList<String>(Arrays.asList("a")));
		assertEquals(Arrays.asList("a"), StoreToObject.getInstance(RuntimeEnvironment.getApplication()).selectFrom("kept"));
		// A key that was never saved reads as null, and so does a key removed by deleteTo.
		assertNull(StoreToObject.getInstance(RuntimeEnvironment.getApplication()).selectFrom("never"));
		StoreToObject.getInstance(RuntimeEnvironment.getApplication()).deleteTo("kept");
		assertNull(StoreToObject.getInstance(RuntimeEnvironment.getApplication()).selectFrom("kept"));
	}

	@Test
	public void countdownCallsBackTheTimeLeftAndStopsOnceEnded() throws Exception {
		final List<String> calls = new ArrayList<String>();
		TimeSubtractionUtli ahead = new TimeSubtractionUtli();
		// The end is now plus 2 days (2 × 86400000 ms), 1 hour (3600000 ms) and 5 s. The format
		// drops the milliseconds and time passes before the first tick, which is why the first
		// value may show 3 to 5 seconds left.
		ahead.setEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 86400000L + 3600000L + 5000)));
		ahead.setCallbackListener(diff -> calls.add(diff));
		// At least two callbacks must have come in within 1.5 s; the list is read only after the
		// sleep.
		Thread.sleep(1500);
		assertTrue(calls.size() >= 2);
		assertTrue(calls.get(0), calls.get(0).matches("2d 01:00:0[3-5]"));

		final List<String> ended = new ArrayList<String>();
		TimeSubtractionUtli past = new TimeSubtractionUtli();
		// An end date already in the past gives a single "00:00:00" call and then no more, checked
		// after another 1.5 s.
		past.setEndDate("2014-01-01 00:00:00");
		past.setCallbackListener(diff -> ended.add(diff));
		Thread.sleep(1500);
		assertEquals(Arrays.asList("00:00:00"), ended);
	}

	@Test
	public void gridAdapterLaysItemsNToARowAndReportsTheTappedItem() {
		final List<Integer> tapped = new ArrayList<Integer>();
		ListAsGridBaseAdapter grid = new ListAsGridBaseAdapter(RuntimeEnvironment.getApplication()) {
			public int getItemCount() {
				return 5;
			}

			protected View getItemView(int position, View convertView, ViewGroup parent) {
				TextView cell = new TextView(parent.getContext());
				cell.setText("item " + position);
				return cell;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}
		};
		// With 5 items and 2 columns there are ceil(5 / 2) = 3 rows, so row 2 holds only item 4
		// and its second cell is empty.
		grid.setNumColumns(2);
		grid.setOnGridClickListener((view, position, id) -> tapped.add(position));
		assertEquals(3, grid.getCount());
		ViewGroup lastRow = (ViewGroup) grid.getView(2, null, null);
		assertEquals("item 4", ((TextView) lastRow.getChildAt(0)).getText().toString());
		lastRow.getChildAt(0).performClick();
		// performClick returns false because the empty cell has no click listener, so nothing is
		// added to tapped.
		assertFalse(lastRow.getChildAt(1).performClick());
		((ViewGroup) grid.getView(1, null, null)).getChildAt(1).performClick();
		assertEquals(Arrays.asList(4, 3), tapped);
	}
}
