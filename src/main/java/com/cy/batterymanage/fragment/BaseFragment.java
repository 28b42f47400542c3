/*
 * On each resume, fragments derived from this class report a screen view to Google Analytics and
 * start a Flurry session. On stop, they stop the tracker and end the session.
 */
package com.cy.batterymanage.fragment;

import android.support.v4.app.Fragment;

import com.BribeNo.battery.R;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class BaseFragment extends Fragment {

    public void onResume() {
        super.onResume();
        // This uses the runtime class, so each subclass is reported under its own simple name
        // rather than as BaseFragment.
        String cd = this.getClass().getSimpleName();
        EasyTracker easyTracker = EasyTracker.getInstance(this.getActivity());
        easyTracker.set(Fields.SCREEN_NAME, cd);
        easyTracker.send(MapBuilder.createAppView().build());

        FlurryAgent.onStartSession(getActivity(),
                getString(R.string.flurry_trackingId));
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }
}
