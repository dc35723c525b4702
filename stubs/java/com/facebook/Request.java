/* Stand-in for the Facebook SDK 3 Request (a sign-in service, not rebuilt here): no request reaches Facebook. */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
	}
}
