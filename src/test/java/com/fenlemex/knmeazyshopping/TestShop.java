package com.fenlemex.knmeazyshopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenlemex.shopserver.ShopServer;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the stand-in shop server once and points the app's settings at it; waits for the server's answers. */
public class TestShop {

	/**
	 * Shared by every test in the JVM, so the server and its users outlive each test.
	 */
	private static String address;
	private static ShopServer server;
	private static int users;

	/**
	 * Starts the server only on the first call; every later call returns the same address.
	 */
	public static synchronized String start() throws Exception {
		if (address == null) {
			server = new ShopServer();
			address = server.start(0);
			System.setProperty("shop.server.url", address);
			System.setProperty("shop.ads.url", address);
		}
		return address;
	}

	public interface Steps {
		void run() throws Exception;
	}

	/** Takes the steps with the server stopped, so that the app's requests fail with no answer; then starts it again */
	public static void withServerDown(Steps steps) throws Exception {
		// start() must have run before this, or there is no server to stop. It restarts on the
		// same port, so the address and settings stay valid.
		server.stop();
		try {
			steps.run();
		} finally {
			server.start(new URL(address).getPort());
		}
	}

	/** Takes the steps while the server holds back its answers (it answers one request at a time) */
	public static void withServerBusy(Steps steps) throws Exception {
		synchronized (server) {
			steps.run();
		}
	}

	/** Runs the loopers, their clock going on, until the condition holds (the server has answered), for 10 seconds at most */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// The condition is checked first, so one that already holds costs no wait. Each round
		// moves the looper clock 50 ms and sleeps 20 ms so the server's threads can answer.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the server's answer");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// Runs whatever the answer posted before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Intent nextStarted(Activity activity) throws Exception {
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// get removes the intent, so the next call waits for the next one.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the toast with the text */
	public static void awaitToast(String text) throws Exception {
		try {
			idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			// Names the last toast so that a failure shows what appeared instead.
			throw new AssertionError("expected the toast \"" + text + "\" but the last was \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}

	/** Posts a form to the server as the app does; returns the body, or the error body */
	public static String post(String path, String... form) throws Exception {
		// Takes the form as name, value pairs; only the values are encoded, and an odd count
		// throws.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		// The path's leading "/" is dropped, so the address is expected to end with one.
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + path.substring(1)).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The \A delimiter reads the whole body as one token; an empty body throws
		// NoSuchElementException.
		return new Scanner(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream(),
				"UTF-8").useDelimiter("\\A").next();
	}

	/** Registers a user and returns the activation code that the server "mails" */
	public static String register(String email, String password) throws Exception {
		// The server "mails" by printing to System.out, so the output is captured and always
		// restored.
		PrintStream console = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		System.setOut(new PrintStream(mail));
		try {
			post("/user/register", "name", "Tester", "email", email, "password", password);
		} finally {
			System.setOut(console);
		}
		// Only the first "code: digits" is used; with no match, group throws.
		Matcher code = Pattern.compile("code: (\\d+)").matcher(mail.toString());
		code.find();
		return code.group(1);
	}

	/** A new active user on the server, signed in on the device as the app keeps it; returns its e-mail */
	public static String signIn(Context context) throws Exception {
		// The counter together with nanoTime keeps every address unique.
		String email = "user" + (++users) + "-" + System.nanoTime() + "@example.com";
		String user = post("/activate", "code", register(email, "secret1"));
		// Takes the digits after "id": in the activation answer; if none are found the body stays
		// whole and parseInt throws.
		int id = Integer.parseInt(user.replaceAll(".*\"id\":(\\d+).*", "$1"));
		// commit writes at once, so screens built right after see the signed-in user.
		context.getSharedPreferences("User", 0).edit().putInt("user_id", id).putString("user_name", "Tester")
				.putString("email", email).putString("phone", "0912345678").putString("address", "1 Main Road")
				.putString("city_id", "1").putString("township_id", "2").commit();
		return email;
	}
}
