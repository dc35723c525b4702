/*
 * Robolectric tests of the item screen opened with the first Linen item. They check its shown
 * prices, adding to the cart with a chosen size and colour, buying at once with and without a
 * sign-in, and the photo preview. item() is shared with the cart tests, which build their carts
 * from the same JSON.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest {

	private ItemDetailActivity screen;

	/** The Gson JSON of the server's first item whose title holds the keyword, as the lists hand it on */
	static String item(String keyword) throws Exception {
		// offset=1&limit=1 asks for a single item. It is decoded into Todaydeal and encoded again,
		// so the JSON has the shape the screens read with Gson.
		return new Gson().toJson(new Gson().fromJson(TestShop.post("/itemlist?keyword=" + keyword + "&offset=1&limit=1"),
				Todaydeal[].class)[0]);
	}

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		screen = Robolectric.buildActivity(ItemDetailActivity.class, new Intent().putExtra("itemList", item("Linen")))
				.setup().get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void addToCartReachesTheCartWithTheChosenSizeColourAndPrice() throws Exception {
		assertEquals("Linen Shirt", text(R.id.txt_item_title));
		// 7000 is the price, 8400 the struck-through old price, and 20% the discount.
		assertEquals("MMK 7000", text(R.id.txt_price));
		assertEquals("MMK 8400", text(R.id.txt_old_price));
		assertEquals("20% OFF", text(R.id.txt_discount));

		((Spinner) screen.findViewById(R.id.sp_size)).setSelection(1);
		((Spinner) screen.findViewById(R.id.sp_color)).setSelection(2);
		// Positions 1 and 2 pick the second size and the third colour, expected below as M with id
		// 2 and Red with id 3.
		screen.findViewById(R.id.btn_add_to_cart).performClick();
		Intent toCart = TestShop.nextStarted(screen);
		assertEquals(CartActivity.class.getName(), toCart.getComponent().getClassName());

		// The same intent is fed into a new cart screen, which tests the hand-over from end to
		// end.
		CartActivity cart = Robolectric.buildActivity(CartActivity.class, toCart).setup().get();
		@SuppressWarnings("unchecked")
		CartItem line = ((List<CartItem>) StoreToObject.getInstance(cart).selectFrom("cartItemList")).get(0);
		assertEquals("M", line.getItemSize());
		assertEquals(2, (int) line.getItemSizeID());
		assertEquals("Red", line.getItemColor());
		assertEquals(3, (int) line.getItemColorID());
		// 7000 less 20% is 5600 for one piece.
		assertEquals("5600", ((TextView) cart.findViewById(R.id.txt_total_amount)).getText().toString());
	}

	@Test
	public void buyNowKeepsTheItemAndGoesOnBySignIn() throws Exception {
		// While signed out, buy now goes to sign-in with "buy_now" as the source, but the one-line
		// order and its total are already saved.
		screen.findViewById(R.id.btn_buy_now).performClick();
		Intent signIn = TestShop.nextStarted(screen);
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals("buy_now", signIn.getStringExtra("from"));
		assertEquals(1, ((List<?>) StoreToObject.getInstance(screen).selectFrom("BuyNow")).size());
		assertEquals("5600", screen.getSharedPreferences("GrandTotal", 0).getString("grand_total", ""));

		// After sign-in, the same click goes to ordering, flagged as a buy-now order.
		TestShop.signIn(screen);
		screen.findViewById(R.id.btn_buy_now).performClick();
		Intent placeOrder = TestShop.nextStarted(screen);
		assertEquals(PlaceOrderActivity.class.getName(), placeOrder.getComponent().getClassName());
		assertTrue(placeOrder.getBooleanExtra("buy_now", false));
	}

	@Test
	public void photoComesFromTheServerAndOpensThePreview() throws Exception {
		ImageView photo = (ImageView) screen.findViewById(R.id.img_item);
		// Waits for the image load to finish, when a BitmapDrawable has replaced the placeholder.
		TestShop.idleUntil(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		screen.findViewById(R.id.img_item).performClick();
		Intent preview = TestShop.nextStarted(screen);
		// The preview gets the path without the medium folder and with its space unescaped.
		assertEquals("shop/files/items/item 2.png", preview.getStringExtra("image"));
		assertTrue(Robolectric.buildActivity(PreviewPhotoActivity.class, preview).setup().get().findViewById(R.id.img_item) != null);
	}
}
