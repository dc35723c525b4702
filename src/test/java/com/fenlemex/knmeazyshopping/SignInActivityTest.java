/*
 * Tests sign-in against the local server, and the screens it leads to, with a user that setUp
 * registers and activates under a timestamped address. signIn builds a screen from the given
 * intent, types the two fields and clicks the button. It returns the screen, so each test can wait
 * on its toast, its finish or its next intent. The from extra decides where a successful sign-in
 * goes.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	private String email;

	@Before
	public void setUp() throws Exception {
		email = "signin-" + System.nanoTime() + "@example.com";
		// Activation is posted straight to the server, so this user can sign in at once.
		TestShop.post("/activate", "code", TestShop.register(email, "secret1"));
	}

	private SignInActivity signIn(Intent extras, String email, String password) {
		SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, extras).setup().get();
		((EditText) screen.findViewById(R.id.editTxt_email)).setText(email);
		((EditText) screen.findViewById(R.id.editTxt_password)).setText(password);
		screen.findViewById(R.id.btn_member_sign_in).performClick();
		return screen;
	}

	@Test
	public void signInKeepsTheProfile() throws Exception {
		SignInActivity screen = signIn(new Intent(), email, "secret1");
		// Finishing marks that the server answered and the profile was saved. The stored name
		// Tester is the one TestShop.register sends.
		TestShop.idleUntil(() -> screen.isFinishing());
		assertEquals(email, screen.getSharedPreferences("User", 0).getString("email", ""));
		assertTrue(screen.getSharedPreferences("User", 0).getInt("user_id", 0) > 0);
		assertEquals("Tester", screen.getSharedPreferences("User", 0).getString("user_name", ""));
	}

	@Test
	public void emptyFieldsAndTheServersRefusals() throws Exception {
		// With both fields empty, only the e-mail error is checked. The second screen fills the
		// e-mail to reach the password error.
		SignInActivity screen = signIn(new Intent(), "", "");
		assertEquals("Enter Your Registered Email", ((EditText) screen.findViewById(R.id.editTxt_email)).getError().toString());
		screen = signIn(new Intent(), email, "");
		assertEquals("Enter Your Password", ((EditText) screen.findViewById(R.id.editTxt_password)).getError().toString());

		signIn(new Intent(), email, "wrong1");
		TestShop.awaitToast("Invalid username & password.");

		String inactive = "inactive-" + System.nanoTime() + "@example.com";
		// This user is registered but never activated, so the server asks for activation instead
		// of signing in.
		TestShop.register(inactive, "secret1");
		signIn(new Intent(), inactive, "secret1");
		TestShop.awaitToast("Please activate your account with the code sent to your e-mail.");
	}

	@Test
	public void fromBuyNowOrTheCartItGoesOnToPlaceOrder() throws Exception {
		// from=buy_now leads to PlaceOrderActivity with buy_now true, and add_to_bag leads there
		// with buy_now false.
		SignInActivity screen = signIn(new Intent().putExtra("from", "buy_now"), email, "secret1");
		Intent next = TestShop.nextStarted(screen);
		assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("buy_now", false));

		screen = signIn(new Intent().putExtra("from", "add_to_bag"), email, "secret1");
		next = TestShop.nextStarted(screen);
		assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!next.getBooleanExtra("buy_now", false));

		// The register, forgotten-password and activation links are checked on the last screen
		// built.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_register).getVisibility());
		screen.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), TestShop.nextStarted(screen).getComponent().getClassName());
		screen.findViewById(R.id.txt_forget_password).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), TestShop.nextStarted(screen).getComponent().getClassName());
		screen.findViewById(R.id.txt_activation).performClick();
		assertEquals(MemberActivationActivity.class.getName(), TestShop.nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void meOffersSignInAndRegisterUntilSignedIn() throws Exception {
		// Without a stored user, Me offers sign-in and register. These starts happen on the click
		// itself, so getNextStartedActivity is read at once.
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.btn_sign_in).performClick();
		assertEquals(SignInActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

		// Once a user is stored, a new Me screen goes straight to MyInfo and finishes itself.
		TestShop.signIn(me);
		me = Robolectric.buildActivity(MeActivity.class).setup().get();
		assertEquals(MyInfoActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		assertTrue(me.isFinishing());
	}
}
