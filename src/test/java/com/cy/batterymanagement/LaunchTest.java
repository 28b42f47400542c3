/*
 * Checks the launch path from the splash screen to the main screen. These tests use
 * RobolectricTestRunner directly, with the application taken from RuntimeEnvironment. The splash
 * asks for both services, and after 1.5 s of looper time it opens MainActivity with four tabs. The
 * second test checks two more things: pausing the splash early stops it from opening anything, and
 * destroying MainActivity ends its update thread.
 */
package com.cy.batterymanagement;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.BribeNo.battery.R;
import com.cy.batterymanage.fragment.TabChargeFragment;
import com.cy.batterymanage.fragment.TabRankingFragment;
import com.cy.batterymanage.fragment.TabSaveFragment;
import com.cy.batterymanage.fragment.TabSavemodeFragment;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanage.service.BetteryWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashAsksForBothServicesThenOpensMainWithFourTabs() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Set<String> services = new HashSet<String>();
		Intent service;
		// Drains every recorded service start and checks membership only, not count or order.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			services.add(service.getComponent().getClassName());
		}
		assertTrue(services.contains(BetteryService.class.getName()));
		assertTrue(services.contains(BetteryWidgetService.class.getName()));

		// Runs the main-looper tasks due in the next 1.5 s of simulated time, with no real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_group);
		assertEquals(4, tabs.getChildCount());
		// The activity's fragment list follows tab order: save, charge, save mode, ranking. The
		// first is visible on start.
		assertTrue(main.fragments.get(0) instanceof TabSaveFragment);
		assertTrue(main.fragments.get(1) instanceof TabChargeFragment);
		assertTrue(main.fragments.get(2) instanceof TabSavemodeFragment);
		assertTrue(main.fragments.get(3) instanceof TabRankingFragment);
		assertTrue(main.fragments.get(0).isVisible());

		main.findViewById(R.id.tab_Charge).performClick();
		// Idled so any work the tab click queued has run before the visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.fragments.get(1).isVisible());
		assertTrue(main.fragments.get(0).isHidden());
	}

	@Test
	public void leavingTheSplashEarlyOpensNothingAndMainStopsItsTickerWhenDestroyed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Paused right after setup and before the 1.5 s pass, so the delayed opening of
		// MainActivity must not happen.
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(app).getNextStartedActivity());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// mUpdateThread is read by reflection to get the activity's ticker thread.
		Thread ticker = ReflectionHelpers.getField(main.get(), "mUpdateThread");
		main.pause().stop().destroy();
		// Waits up to 3 s after destroy. If the thread is still alive, the test fails.
		ticker.join(3000);
		assertFalse(ticker.isAlive());
	}
}
