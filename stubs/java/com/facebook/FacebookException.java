/* Stand-in for the Facebook SDK 3 FacebookException (a sign-in service, not rebuilt here). */
package com.facebook;

public class FacebookException extends RuntimeException {
}
