/*
 * Stand-in for Play services' connection result, which cannot be had here: its resolution starts a
 * sign-in screen for result and signs the player in on the client that failed.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final GoogleApiClient client;

	public ConnectionResult(int errorCode, GoogleApiClient client) {
		this.errorCode = errorCode;
		this.client = client;
	}

	public boolean hasResolution() {
		return errorCode == SIGN_IN_REQUIRED;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		// Signs in at once, whatever the screen answers; the library only launches the resolution
		// screen.
		client.signedIn = true;
		activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
	}
}
