/* Stand-in for the ad service's banner, which cannot run here: loadAd shows a solid "Ad" placeholder. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Paints a fixed placeholder and ignores request; the library's loadAd fetches an ad over the
	 * network.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(255, 170, 0));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}
}
