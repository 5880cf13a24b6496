/*
 * Stand-in for the ad service's full-screen ad, which cannot run here: a load completes later on
 * the main looper, and show() logs a loaded ad with its unit id and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null) {
				listener.onAdLoaded();
			}
		});
	}

	public void show() {
		// Only logs; the library's show opens a full-screen ad.
		if (loaded) {
			loaded = false;
			Log.i("InterstitialAd", "Interstitial shown: " + adUnitId);
		}
	}
}
