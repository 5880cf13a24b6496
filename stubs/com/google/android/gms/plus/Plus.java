/* Stand-in for Google+ sign-in, which cannot be had here: its api and scope are only names. */
package com.google.android.gms.plus;

public final class Plus {
	/**
	 * A plain string here; the library's Plus.API is an Api object.
	 */
	public static final String API = "plus";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
