/*
 * Robolectric tests of the cart screen. Each test builds the screen with an item the way the item
 * screen sends it, then checks the stored "cartItemList", the shown total and the count label. The
 * tests cover merging of equal lines, recreating the screen, the plus, minus and delete controls,
 * and where ordering leads with and without a sign-in. Prices rest on the items that item()
 * returns after TestShop.start().
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrobex.model.CartItem;
import com.valrobex.model.Todaydeal;
import com.valrobex.util.StoreToObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

	/**
	 * Gson JSON of the first Linen and the first Polo item, read fresh before every test.
	 */
	private String linen, polo;

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		linen = ItemDetailActivityTest.item("Linen");
		polo = ItemDetailActivityTest.item("Polo");
	}

	/** The item with a size and colour chosen, as the item screen hands it to the cart */
	private ActivityController<CartActivity> open(String json, int sizeId, int colorId) {
		Todaydeal item = new Gson().fromJson(json, Todaydeal.class);
		item.setSelectedSize(sizeId, "size " + sizeId);
		item.setSelectedColor(colorId, "colour " + colorId);
		return Robolectric.buildActivity(CartActivity.class, new Intent().putExtra("itemList", new Gson().toJson(item)))
				.setup();
	}

	private CartActivity add(String json, int sizeId, int colorId) {
		return open(json, sizeId, colorId).get();
	}

	@SuppressWarnings("unchecked")
	private static List<CartItem> stored(CartActivity cart) {
		// Reads the cart straight from storage under the key the screen uses, so it checks what
		// persists rather than what is shown.
		return (List<CartItem>) StoreToObject.getInstance(cart).selectFrom("cartItemList");
	}

	private static String total(CartActivity cart) {
		return ((TextView) cart.findViewById(R.id.txt_total_amount)).getText().toString();
	}

	private static View line(CartActivity cart, int position) {
		ListView lines = (ListView) cart.findViewById(R.id.lst_items);
		// With no view to recycle, the adapter inflates a fresh row, and clicks on it act on that
		// row's data.
		return lines.getAdapter().getView(position, null, lines);
	}

	@Test
	public void sameItemSizeAndColourMergeAndTheTotalIsAfterDiscount() {
		// Two identical Linen adds should merge into one line of 2, while a different colour makes
		// a separate line.
		add(linen, 2, 3);
		add(linen, 2, 3);
		add(linen, 2, 1);
		CartActivity cart = add(polo, 1, 1);
		assertEquals(3, stored(cart).size());
		assertEquals(2, (int) stored(cart).get(0).getItemQty());
		assertEquals("(3)", ((TextView) cart.findViewById(R.id.txt_cart_qty)).getText().toString());
		// Linen 7000 less 20%, three of them; Polo 9000 less 5%
		assertEquals("" + (5600 * 3 + 8550), total(cart));
	}

	@Test
	public void recreatingTheScreenDoesNotAddTheItemAgain() {
		// recreate() tears the screen down and rebuilds it with the same intent, so a second add
		// here would show as quantity 2 or two lines.
		CartActivity cart = open(polo, 1, 1).recreate().get();
		assertEquals(1, stored(cart).size());
		assertEquals(1, (int) stored(cart).get(0).getItemQty());		assertEquals("8550", total(cart));
	}

	@Test
	public void plusMinusStayWithin1To999AndDeleteRemovesTheLine() {
		add(polo, 1, 1);
		CartActivity cart = add(linen, 1, 1);
		// Row 1 is Linen, the item added second.
		View line = line(cart, 1);
		TextView qty = (TextView) line.findViewById(R.id.tv_qty);
		line.findViewById(R.id.tv_plus).performClick();
		assertEquals("2", qty.getText().toString());
		assertEquals("" + (8550 + 5600 * 2), total(cart));
		assertEquals(2, (int) stored(cart).get(1).getItemQty());
		line.findViewById(R.id.tv_minus).performClick();
		line.findViewById(R.id.tv_minus).performClick();
		assertEquals("1", qty.getText().toString());
		assertEquals("" + (8550 + 5600), total(cart));
		// Typing 999 tests the upper bound, and plus must leave it at 999; the two minus clicks
		// above test the lower bound of 1.
		qty.setText("999");
		line.findViewById(R.id.tv_plus).performClick();
		assertEquals("999", qty.getText().toString());

		// Deleting row 0, the Polo line, leaves only Linen at 5600.
		line(cart, 0).findViewById(R.id.img_bin_layout).performClick();
		assertEquals(1, stored(cart).size());
		assertEquals("5600", total(cart));
		assertEquals("(1)", ((TextView) cart.findViewById(R.id.txt_cart_qty)).getText().toString());
	}

	@Test
	public void orderGoesToPlaceOrderWhenSignedInElseToSignIn() throws Exception {
		// Opened with no item extra, the cart is empty and ordering is refused with a toast.
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		cart.findViewById(R.id.btn_order).performClick();
		TestShop.awaitToast("No Item in your cart!");

		cart = add(polo, 1, 1);
		cart.findViewById(R.id.btn_order).performClick();
		Intent signIn = TestShop.nextStarted(cart);
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals("add_to_bag", signIn.getStringExtra("from"));
		// The grand total is saved even when ordering goes to sign-in.
		assertEquals("8550", cart.getSharedPreferences("GrandTotal", 0).getString("grand_total", ""));

		TestShop.signIn(cart);
		cart.findViewById(R.id.btn_order).performClick();
		assertEquals(PlaceOrderActivity.class.getName(), TestShop.nextStarted(cart).getComponent().getClassName());
	}
}
