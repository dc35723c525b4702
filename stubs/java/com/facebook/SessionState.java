/* Stand-in for the Facebook SDK 3 SessionState (a sign-in service, not rebuilt here). */
package com.facebook;

public enum SessionState {
}
