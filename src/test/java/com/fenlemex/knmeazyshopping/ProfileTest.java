/*
 * Exercises the password reset, profile view and profile edit screens for a user that setUp
 * registers, activates and writes into the "User" preferences. Reset and edit send their requests
 * to the local server. Each check that depends on an answer waits through TestShop for a toast, a
 * finish or a spinner adapter. The edit test ends by reading back the preferences the screen
 * rewrote.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Forget password, My Info and My Info Edit */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The address of the freshly registered user, used wherever a registered e-mail is needed.
	 */
	private String email;

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		email = TestShop.signIn(RuntimeEnvironment.getApplication());
	}

	@Test
	public void forgetPassword() throws Exception {
		ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		EditText field = (EditText) screen.findViewById(R.id.edt_email);
		screen.findViewById(R.id.btn_forget_password).performClick();
		assertEquals("Enter your email.", field.getError().toString());

		field.setText("nobody@example.com");
		screen.findViewById(R.id.btn_forget_password).performClick();
		TestShop.awaitToast("This e-mail is not registered.");
		TestShop.withServerDown(() -> {
			screen.findViewById(R.id.btn_forget_password).performClick();
			TestShop.awaitToast("Something was wrong. Please try again.");
		});

		field.setText(email);
		screen.findViewById(R.id.btn_forget_password).performClick();
		// The screen finishing is awaited first, and the success toast is then the latest one
		// shown.
		TestShop.idleUntil(() -> screen.isFinishing());
		TestShop.awaitToast("A new password was sent to your e-mail.");
	}

	@Test
	public void myInfoShowsTheProfileAndSignsOut() throws Exception {
		MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		assertEquals(email, ((TextView) screen.findViewById(R.id.txt_email)).getText().toString());
		assertEquals("0912345678", ((TextView) screen.findViewById(R.id.txt_mobile)).getText().toString());
		screen.findViewById(R.id.btn_edit_myInfo).performClick();
		assertEquals(MyInfoEditActivity.class.getName(), TestShop.nextStarted(screen).getComponent().getClassName());
		screen.findViewById(R.id.btn_order_history).performClick();
		assertEquals(OrderHistoryActivity.class.getName(), TestShop.nextStarted(screen).getComponent().getClassName());

		// Sign-out lives in the action bar's custom view, not in the layout.
		screen.getSupportActionBar().getCustomView().findViewById(R.id.txt_signout).performClick();
		// The stored id afterwards reads as 0, the same as the default used when no user is
		// stored.
		assertEquals(0, screen.getSharedPreferences("User", 0).getInt("user_id", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void myInfoEditKeepsTheUpdateWithTheRightPassword() throws Exception {
		MyInfoEditActivity screen = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		Spinner city = (Spinner) screen.findViewById(R.id.sp_city);
		Spinner township = (Spinner) screen.findViewById(R.id.sp_township);
		// the profile's city 1 and township 2 are preselected once the cities arrive
		TestShop.idleUntil(() -> township.getAdapter() != null);
		assertEquals(0, city.getSelectedItemPosition());
		assertEquals(1, township.getSelectedItemPosition());
		// Choosing the second city makes the screen fetch that city's townships. The wait ends
		// when the new list of two has arrived.
		city.setSelection(1);
		TestShop.idleUntil(() -> township.getAdapter().getCount() == 2);
		township.setSelection(1);
		// A true condition only drains the main looper, so pending selection callbacks run before
		// Done is clicked.
		TestShop.idleUntil(() -> true);

		screen.findViewById(R.id.btn_done).performClick();
		EditText current = (EditText) screen.findViewById(R.id.editTxt_current_password);
		assertEquals("Enter your password", current.getError().toString());

		current.setText("wrong1");
		screen.findViewById(R.id.btn_done).performClick();
		TestShop.awaitToast("Invalid Current Password.");

		current.setText("secret1");
		((EditText) screen.findViewById(R.id.editTxt_name)).setText("Su Su");
		screen.findViewById(R.id.btn_done).performClick();
		TestShop.idleUntil(() -> screen.isFinishing());
		// Mandalay and Mahaaungmye come from the server's lists for the city and township chosen
		// above.
		assertEquals("Su Su", screen.getSharedPreferences("User", 0).getString("user_name", ""));
		assertEquals("Mandalay", screen.getSharedPreferences("User", 0).getString("city", ""));
		assertEquals("Mahaaungmye", screen.getSharedPreferences("User", 0).getString("township", ""));

		MyInfoEditActivity again = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		again.findViewById(R.id.btn_cancel).performClick();
		assertTrue(again.isFinishing());
	}
}
