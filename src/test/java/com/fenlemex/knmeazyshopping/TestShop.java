package com.fenlemex.knmeazyshopping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlemex.shopserver.ShopServer;

import java.util.concurrent.Callable;

/** Starts the stand-in shop server once and points the app's settings at it; waits for the server's answers. */
public class TestShop {

	private static String address;

	public static synchronized String start() throws Exception {
		if (address == null) {
			address = new ShopServer().start(0);
			System.setProperty("shop.server.url", address);
			System.setProperty("shop.ads.url", address);
		}
		return address;
	}

	/** Runs the main looper until the condition holds (the server has answered), for 10 seconds at most */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the server's answer");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
