/*
 * Base for the app's screens. On each resume it sends a screen view named after the concrete
 * subclass and starts a Flurry session; on stop it tells EasyTracker the activity stopped and ends
 * the Flurry session.
 */
package com.cy.batterymanagement;

import android.app.Activity;

import com.BribeNo.battery.R;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Reports each screen to analytics, as BaseFragment does for the tabs.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// The runtime class's simple name, so each subclass is reported under its own name.
		easyTracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
		easyTracker.send(MapBuilder.createAppView().build());
		FlurryAgent.onStartSession(this, getString(R.string.flurry_trackingId));
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}
}
