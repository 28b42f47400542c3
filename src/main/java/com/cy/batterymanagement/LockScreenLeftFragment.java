/*
 * A content-only page for a pager. newInstance builds it with no arguments, and it inflates its
 * fixed layout without attaching it to the container.
 */
package com.cy.batterymanagement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BribeNo.battery.R;

/**
 * Page 0 of the lock-screen pager; LockScreenMainActivity unlocks when it is swiped to.
 */
public class LockScreenLeftFragment extends Fragment {

	public static LockScreenLeftFragment newInstance() {
		return new LockScreenLeftFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here; the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.activity_lock_screen_left, container, false);
	}
}
