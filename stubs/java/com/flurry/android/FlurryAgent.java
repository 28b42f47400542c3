/*
 * Stand-in for the Flurry analytics SDK (not served in the 1.x form this app calls): it logs the
 * session calls and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		// Ignores apiKey and only logs; the real SDK starts a reported session.
		Log.d(TAG, "start session " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "end session " + context.getClass().getSimpleName());
	}
}
