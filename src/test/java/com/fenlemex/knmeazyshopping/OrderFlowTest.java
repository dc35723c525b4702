/*
 * Drives the checkout screens under Robolectric against the local ShopServer. Each test first
 * signs in a fresh user whose profile sits in the "User" preferences, and seeds the cart or
 * buy-now list through StoreToObject where needed. It then clicks through PlaceOrderActivity,
 * PaymentActivity, ThanksActivity, OrderHistoryActivity and OrderDetailActivity. Every step that
 * depends on a server answer waits through TestShop until a started intent, a toast or an adapter
 * shows up. The payment tests need a shipping record that shipping() posts directly, so the server
 * that setUp starts must already be running.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrobex.adapter.OrderHistoryListViewAdapter;
import com.valrobex.model.CartItem;
import com.valrobex.model.MyOrder;
import com.valrobex.util.StoreToObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Place order, payment, thanks, order history and order detail */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	/**
	 * TestShop.start creates the server only on its first call, so all tests share one server.
	 * signIn then registers and activates a new user and writes its profile into the "User"
	 * preferences that the screens read.
	 */
	@Before
	public void setUp() throws Exception {
		TestShop.start();
		TestShop.signIn(RuntimeEnvironment.getApplication());
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void placeOrderIsPrefilledChecksItsFieldsAndLeadsToPayment() throws Exception {
		// The buy_now extra is expected to reach the payment intent unchanged, as the last
		// assertion checks.
		PlaceOrderActivity screen = Robolectric.buildActivity(PlaceOrderActivity.class,
				new Intent().putExtra("buy_now", true)).setup().get();
		assertEquals("Tester", text(screen, R.id.editTxt_name));
		assertEquals("1 Main Road", text(screen, R.id.editTxt_address));
		Spinner township = (Spinner) screen.findViewById(R.id.sp_township);
		// The township spinner gets its adapter only once the server's city list arrives. Position
		// 1 is where the profile's township 2 is expected.
		TestShop.idleUntil(() -> township.getAdapter() != null);
		assertEquals(1, township.getSelectedItemPosition());

		EditText mobile = (EditText) screen.findViewById(R.id.editTxt_mobile);
		// This short number is refused, while the ten-digit 0998765432 further down is accepted.
		mobile.setText("0912");
		screen.findViewById(R.id.btn_payment).performClick();
		assertEquals("Invalid phone no.", mobile.getError().toString());
		// New shipping empties the prefilled fields, so the next click stops at the missing
		// address.
		screen.findViewById(R.id.txt_new_shipping).performClick();
		assertEquals("", text(screen, R.id.editTxt_address));
		assertEquals("", text(screen, R.id.editTxt_name));
		screen.findViewById(R.id.btn_payment).performClick();
		assertEquals("Enter your address", ((EditText) screen.findViewById(R.id.editTxt_address)).getError().toString());

		((EditText) screen.findViewById(R.id.editTxt_address)).setText("2 River Road");
		((EditText) screen.findViewById(R.id.editTxt_name)).setText("Mya");
		mobile.setText("0998765432");
		screen.findViewById(R.id.btn_payment).performClick();
		// nextStarted keeps the looper running while the app's request is answered and the payment
		// screen is started.
		Intent payment = TestShop.nextStarted(screen);
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertTrue(payment.getIntExtra("shippingId", 0) > 0);
		assertTrue(payment.getBooleanExtra("buy_now", false));
	}

	@Test
	public void placeOrderWithoutTheCitiesSaysSoAndCloses() throws Exception {
		TestShop.withServerDown(() -> {
			PlaceOrderActivity screen = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
			TestShop.awaitToast("Something was wrong. Please try again.");
			assertTrue(screen.isFinishing());
		});
	}

	/**
	 * Creates a shipping record for the signed-in user by posting the form directly, and returns
	 * its id.
	 */
	private int shipping() throws Exception {
		String id = TestShop.post("/order/shippinginfo", "user_id",
				"" + RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).getInt("user_id", 0),
				"receiver", "Tester", "phone", "0912345678", "address", "1 Main Road", "city_id", "1", "township_id", "2");
		// Keeps only the digits of the answer, so a body such as {"id":7} yields 7.
		return Integer.parseInt(id.replaceAll("\\D", ""));
	}

	@Test
	public void paymentPlacesTheOrderClearsTheCartAndThanks() throws Exception {
		List<CartItem> cart = new ArrayList<CartItem>(Arrays.asList(new CartItem(2, "K&M Shop", "Linen Shirt", 2, "M", 3,
				"Red", 7000, 2, 1400, "shop/files/items/item 2.png"), new CartItem(4, "K&M Shop", "Polo Shirt", 1, "S", 1,
				"Black", 9000, 1, 450, "shop/files/items/item 4.png")));
		StoreToObject.getInstance(RuntimeEnvironment.getApplication()).saveTo("cartItemList", cart);
		// The payment screen's total is expected to show exactly this stored string.
		RuntimeEnvironment.getApplication().getSharedPreferences("GrandTotal", 0).edit().putString("grand_total", "19750").commit();
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
				new Intent().putExtra("shippingId", shipping())).setup().get();
		assertEquals("2 items", text(payment, R.id.txt_item_qty));
		assertEquals("19750", text(payment, R.id.txt_total));

		payment.findViewById(R.id.btn_order_confirm).performClick();
		Intent thanks = TestShop.nextStarted(payment);
		assertEquals(ThanksActivity.class.getName(), thanks.getComponent().getClassName());
		// A normal order removes the whole cart list from the store, so it reads back as null.
		assertNull(StoreToObject.getInstance(payment).selectFrom("cartItemList"));

		OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		ListView orders = (ListView) history.findViewById(R.id.lst_order_items);
		// The history adapter appears once the server's order list arrives. This user has exactly
		// the one order just placed.
		TestShop.idleUntil(() -> orders.getAdapter() != null);
		assertEquals(1, orders.getAdapter().getCount());
		TextView status = (TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.txt_order_status);
		assertEquals("pendding", status.getText().toString());
		assertEquals("19750", ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.txt_total)).getText().toString());

		// Clicking the row only records the detail intent. That intent is then used to build
		// OrderDetailActivity, since Robolectric does not launch it by itself.
		org.robolectric.Shadows.shadowOf(orders).performItemClick(0);
		Intent detail = TestShop.nextStarted(history);
		OrderDetailActivity invoice = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		// The invoice number is assigned by the server, so only its form is checked.
		assertTrue(text(invoice, R.id.txt_invoice_no).matches("\\d+"));
		assertEquals("Name: Tester", text(invoice, R.id.txt_customer_name));
		assertEquals("Total: MMK 19750", text(invoice, R.id.txt_total));
		ListView lines = (ListView) invoice.findViewById(R.id.lst_order_items);
		// header, two lines, footer
		assertEquals(4, lines.getAdapter().getCount());
		TextView amount = (TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.txt_amount);
		// This is the first item line after the header. 11200 fits (7000 − 1400) × 2, and the
		// second line's (9000 − 450) × 1 = 8550 brings the sum to the 19750 stored above.
		assertEquals("11200", amount.getText().toString());
	}

	@Test
	public void buyNowOrderClearsOnlyTheBuyNowItemAndAWrongOrderIsRefused() throws Exception {
		// The cart holds one item and BuyNow a separate list. With buy_now set, only the BuyNow
		// list is ordered and cleared.
		StoreToObject store = StoreToObject.getInstance(RuntimeEnvironment.getApplication());
		store.saveTo("cartItemList", new ArrayList<CartItem>(Arrays.asList(new CartItem(4, "K&M Shop", "Polo Shirt", 1,
				"S", 1, "Black", 9000, 1, 450, "x"))));
		// Item 99, with no size or colour, makes an order the server refuses.
		store.saveTo("BuyNow", new ArrayList<CartItem>(Arrays.asList(new CartItem(99, "K&M Shop", "Unknown", 0, null, 0,
				null, 100, 1, 0, "x"))));
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
				new Intent().putExtra("shippingId", shipping()).putExtra("buy_now", true)).setup().get();
		assertEquals("1 items", text(payment, R.id.txt_item_qty));
		payment.findViewById(R.id.btn_order_confirm).performClick();
		// A refusal starts nothing, so there is no event to wait on. The sleep gives the request
		// time to be answered, and idleUntil with a true condition only idles the main looper.
		Thread.sleep(500);
		TestShop.idleUntil(() -> true);
		assertNull(org.robolectric.Shadows.shadowOf(payment).getNextStartedActivity());
		assertFalse(((List<?>) store.selectFrom("BuyNow")).isEmpty());

		store.saveTo("BuyNow", new ArrayList<CartItem>(Arrays.asList(new CartItem(2, "K&M Shop", "Linen Shirt", 0, null,
				0, null, 7000, 1, 1400, "x"))));
		payment = Robolectric.buildActivity(PaymentActivity.class,
				new Intent().putExtra("shippingId", shipping()).putExtra("buy_now", true)).setup().get();
		payment.findViewById(R.id.btn_order_confirm).performClick();
		assertEquals(ThanksActivity.class.getName(), TestShop.nextStarted(payment).getComponent().getClassName());
		// Success removes BuyNow but leaves the one-item cart untouched.
		assertNull(store.selectFrom("BuyNow"));
		assertEquals(1, ((List<?>) store.selectFrom("cartItemList")).size());
	}

	@Test
	public void continueShoppingClosesEveryScreenAndLeavesTheNewHomeAlone() throws Exception {
		// Three screens are open at once. The continue button is expected to finish every one of
		// them, itself included, and to start HomeActivity.
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
		ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class).setup().get();
		thanks.findViewById(R.id.btn_continue_shopping).performClick();
		assertTrue(cart.isFinishing() && filter.isFinishing() && thanks.isFinishing());
		assertEquals(HomeActivity.class.getName(), TestShop.nextStarted(thanks).getComponent().getClassName());
	}

	@Test
	public void orderStatusColours() {
		// Each case holds the status code, the label shown and the label's background colour.
		String[][] cases = { { "1", "sending", "#ddff00" }, { "2", "complete", "#00db41" }, { "0", "pendding", "#ffc700" } };
		for (String[] c : cases) {
			// Gson's lenient parsing accepts the unquoted names and single-quoted strings. Only
			// the first detail's status is set.
			MyOrder order = new Gson().fromJson("{orderNo:1,orderDate:'2014-05-01',total:5,orderdetail:[{status:'" + c[0] + "'}]}",
					MyOrder.class);
			// The activity is created but not set up. It serves only as the context the adapter
			// inflates its rows with.
			OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).get();
			TextView status = (TextView) new OrderHistoryListViewAdapter(activity, Arrays.asList(order)).getView(0, null, null)
					.findViewById(R.id.txt_order_status);
			assertEquals(c[1], status.getText().toString());
			assertEquals(android.graphics.Color.parseColor(c[2]), ((ColorDrawable) status.getBackground()).getColor());
		}
	}
}
