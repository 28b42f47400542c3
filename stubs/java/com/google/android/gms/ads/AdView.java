/*
 * Stand-in for the AdMob banner of Google Play services (not served): an empty view that takes
 * the ad request and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fetches nothing; the real banner loads and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.d("AdView", "ad requested, none shown");
	}
}
