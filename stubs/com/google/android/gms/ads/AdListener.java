/* Stand-in for the ad service's listener, which cannot run here: InterstitialAd calls onAdLoaded. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
