/*
 * Stand-in for Google Analytics v3's GAServiceManager (not served): hits are only logged, so the
 * dispatch period is just kept.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static GAServiceManager instance;
	private int dispatchPeriod;

	public static synchronized GAServiceManager getInstance() {
		if (instance == null) {
			instance = new GAServiceManager();
		}
		return instance;
	}

	/**
	 * Stored only; the real manager dispatches queued hits at this period.
	 */
	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}
}
