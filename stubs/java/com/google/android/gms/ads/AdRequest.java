/*
 * Stand-in for the AdMob ad request of Google Play services (not served).
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
