/* Stand-in for the Facebook SDK 3 Session (a sign-in service, not rebuilt here): no session ever opens. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class Session {

	private static Session activeSession;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Fixed at false here, unlike the SDK, whose session reports true once opened.
	 */
	public boolean isOpened() {
		return false;
	}

	public boolean isClosed() {
		return true;
	}

	public void closeAndClearTokenInformation() {
	}

	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
