/* Stand-in for the BaseGameUtils helper library, which cannot be had here: sign-in error dialogs. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
	/** Starts the result's resolution and returns true; with none, shows fallbackErrorMessage. */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		// Shows only the fallback text; the library first tries Play services' own error dialog
		// for the error code.
		makeSimpleDialog(activity, fallbackErrorMessage).show();
		return false;
	}

	/** A cancelled sign-in screen shows canceledMessage's text, any other answer otherMessage's. */
	public static void showActivityResultError(Activity activity, int requestCode, int actResp,
			int canceledMessage, int otherMessage) {
		int message = actResp == Activity.RESULT_CANCELED ? canceledMessage : otherMessage;
		makeSimpleDialog(activity, activity.getString(message)).show();
	}

	public static Dialog makeSimpleDialog(Activity activity, String text) {
		return new AlertDialog.Builder(activity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}
