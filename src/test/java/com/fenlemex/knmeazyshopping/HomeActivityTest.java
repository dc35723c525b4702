package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	@Test
	public void homeFillsFromServer() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final HorizontalListView categories = (HorizontalListView) home.findViewById(R.id.lst_category);
		final ViewPager todayDeals = (ViewPager) home.findViewById(R.id.pager);
		TestShop.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getAdapter() != null && todayDeals.getAdapter() != null;
			}
		});
		assertEquals(3, categories.getAdapter().getCount());
		assertEquals(5, todayDeals.getAdapter().getCount());
	}
}
