/* Stand-in for the Facebook SDK 3 LoginButton (a sign-in service, not rebuilt here): a plain button that opens no session. */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
	}

	public void setReadPermissions(List<String> permissions) {
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
	}
}
