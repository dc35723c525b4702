package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.google.gson.Gson;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.Todaydeal;
import com.valrobex.util.StoreToObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TodayDealsItemsActivityTest {

	@Test
	public void categoryScreenShowsSubcategoryTabsItemsAndBrandFilter() throws Exception {
		TestShop.start();
		StoreToObject.getInstance(RuntimeEnvironment.getApplication()).saveTo("subCategory",
				new Gson().fromJson(TestShop.post("/subcategory"), MenuCategories.class));
		TodayDealsItemsActivity screen = Robolectric.buildActivity(TodayDealsItemsActivity.class,
				new Intent().putExtra("position", 0)).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("Shirts", ((TextView) tabs.getChildAt(0).findViewById(R.id.txt_subcategory)).getText());
		assertTrue(tabs.getChildAt(0).isSelected());

		ListView items = (ListView) screen.findViewById(R.id.list_category);
		TestShop.idleUntil(() -> items.getAdapter() != null);
		assertEquals(6, items.getAdapter().getCount());

		HorizontalListView brands = (HorizontalListView) screen.findViewById(R.id.lst_brand);
		assertEquals(2, brands.getAdapter().getCount());
		brands.performItemClick(null, 0, 0);
		TestShop.idleUntil(() -> items.getAdapter().getCount() == 3);

		((ViewGroup) items.getAdapter().getView(1, null, items)).getChildAt(0).performClick();
		Intent detail = TestShop.nextStarted(screen);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Polo Shirt", new Gson().fromJson(detail.getStringExtra("itemList"), Todaydeal.class).getTitle());

		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
	}
}
