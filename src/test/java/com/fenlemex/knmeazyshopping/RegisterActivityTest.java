/*
 * Checks the sign-up form field by field, and the activation step that follows it. setUp gives the
 * app package a signature before building RegisterActivity. Tests call setUp again whenever they
 * need a fresh screen. fill types all four fields, sets the agreement box and clicks register.
 * Registration and activation go to the local server. TestShop.register catches the activation
 * code from the server's console output.
 */
package com.fenlemex.knmeazyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Replaced on every setUp call, so the helpers always act on the latest screen.
	 */
	private RegisterActivity screen;

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		// an installed app is signed; the Facebook hash key is read from that signature
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.fenlemex.knmeazyshopping").signatures = new Signature[] { new Signature("0a0b") };
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private EditText field(int id) {
		return (EditText) screen.findViewById(id);
	}

	private void fill(String email, String password, String confirm, String name, boolean agree) {
		field(R.id.editTxt_email).setText(email);
		field(R.id.editTxt_password).setText(password);
		field(R.id.editTxt_confirmPassword).setText(confirm);
		field(R.id.editTxt_name).setText(name);
		((CheckBox) screen.findViewById(R.id.checkBox_agree)).setChecked(agree);
		screen.findViewById(R.id.btn_register).performClick();
	}

	@Test
	public void registerOpensMemberActivationWithTheServersMessage() throws Exception {
		// The server lives for the whole test run, so a timestamped address keeps each
		// registration new.
		String email = "new-" + System.nanoTime() + "@example.com";
		fill(email, "secret1", "secret1", "Aye Aye", true);
		Intent activation = TestShop.nextStarted(screen);
		assertEquals(MemberActivationActivity.class.getName(), activation.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		MemberActivationActivity next = Robolectric.buildActivity(MemberActivationActivity.class, activation).setup().get();
		assertEquals("Please verify your e-mail: enter the activation code we sent to " + email + ".",
				((TextView) next.findViewById(R.id.txt_activation_alert)).getText().toString());

		// A fresh screen with the same address now meets the server's duplicate check.
		setUp();
		fill(email, "secret1", "secret1", "Aye Aye", true);
		TestShop.awaitToast("Your email is already exist.");
	}

	@Test
	public void fieldRules() throws Exception {
		// The columns are e-mail, password, confirmation, name, the expected error and the field
		// that carries it. Each row fails on one rule while the fields before it are valid.
		String[][] cases = {
				{ "", "secret1", "secret1", "Aye", "Enter your E-mail", "email" },
				{ "aye@store", "secret1", "secret1", "Aye", "Enter valid your E-mail", "email" },
				{ "aye@example.com", "short", "short", "Aye", "Enter min six charactors for password.", "password" },
				{ "aye@example.com", "secret1", "short", "Aye", "Enter min six charactors for password.", "confirm" },
				{ "aye@example.com", "secret1", "secret2", "Aye", "Don't match two passwords.", "confirm" },
				{ "aye@example.com", "secret1", "secret1", "", "Enter Your Name", "name" } };
		int[] ids = { R.id.editTxt_email, R.id.editTxt_password, R.id.editTxt_confirmPassword, R.id.editTxt_name };
		for (String[] c : cases) {
			// A new screen per row keeps the previous row's error from lingering.
			setUp();
			fill(c[0], c[1], c[2], c[3], true);
			// The field name is looked up in the same order as ids. For example, confirm is index
			// 2, the confirmation field.
			int id = ids[java.util.Arrays.asList("email", "password", "confirm", "name").indexOf(c[5])];
			assertEquals(c[4], field(id).getError().toString());
		}
		setUp();
		// a valid address with a long top-level domain passes on to the agreement
		fill("aye@shop.example.online", "secret1", "secret1", "Aye", false);
		assertEquals("Check Agreement", ((CheckBox) screen.findViewById(R.id.checkBox_agree)).getError().toString());
		// With the box unchecked, nothing is started.
		assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void memberActivation() throws Exception {
		String email = "code-" + System.nanoTime() + "@example.com";
		// The user is registered straight on the server, so this screen opens without an e-mail
		// extra and its alert stays hidden.
		String code = TestShop.register(email, "secret1");
		MemberActivationActivity activation = Robolectric.buildActivity(MemberActivationActivity.class).setup().get();
		assertEquals(View.GONE, activation.findViewById(R.id.txt_activation_alert).getVisibility());
		EditText codeField = (EditText) activation.findViewById(R.id.edt_activation);
		activation.findViewById(R.id.btn_member_activation).performClick();
		assertEquals("Enter your activation code.", codeField.getError().toString());

		codeField.setText("000000x");
		activation.findViewById(R.id.btn_member_activation).performClick();
		// A wrong code reaches the server and is refused with a toast.
		TestShop.awaitToast("Invalid activation code.");

		codeField.setText(code);
		activation.findViewById(R.id.btn_member_activation).performClick();
		// The right code signs the user in: MyInfo opens and the e-mail is stored.
		assertEquals(MyInfoActivity.class.getName(), TestShop.nextStarted(activation).getComponent().getClassName());
		assertEquals(email, activation.getSharedPreferences("User", 0).getString("email", ""));
		assertTrue(activation.isFinishing());
	}
}
