/*
 * Robolectric tests of the home-screen shortcuts and the clean-up shortcut. WelcomeActivity's
 * first start must broadcast two install-shortcut requests, one for ShortcutActivity and one for
 * WelcomeActivity itself, and a second start must send none. ShortcutActivity must close the
 * running app that drains the battery and report the minutes gained.
 */
package com.cy.batterymanagement;

import android.app.ActivityManager;
import android.content.Intent;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShortcutTest extends AppTest {

	/**
	 * Keeps only the launcher's install-shortcut broadcasts, in the order they were sent, so any
	 * other broadcast the app sends is not counted.
	 */
	private List<Intent> shortcutRequests() {
		List<Intent> requests = new ArrayList<Intent>();
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
				requests.add(broadcast);
			}
		}
		return requests;
	}

	@Test
	public void theFirstStartAsksTheLauncherForTheCleanUpAndAppShortcutsOnce() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		List<Intent> requests = shortcutRequests();
		// Order matters: the clean-up shortcut comes first, the app's own shortcut second.
		assertEquals(2, requests.size());
		Intent cleanUp = requests.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ShortcutActivity.class.getName(), cleanUp.getComponent().getClassName());
		assertEquals("One-tap saving", requests.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launcher = requests.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		assertEquals("Battery Saver", requests.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		// Clearing the recorded broadcasts means the next check sees only what the second start
		// sends.
		shadowOf(app).clearBroadcastIntents();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(shortcutRequests().isEmpty());
	}

	@Test
	public void theCleanUpShortcutClosesTheDrainingAppsAndTellsTheGain() {
		// The draining app must be running before ShortcutActivity is built; idle() lets its
		// posted work finish before the labels are read.
		runningDrainer();
		ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
		idle();
		assertEquals("Done", ((TextView) shortcut.findViewById(R.id.clean_msg)).getText().toString());
		// all the CPU time is the app's: 240 min for 100 %, plus 1, cut to 80 % above 30 and to 70 + 0.8 a app
		assertEquals("Closed 1 apps: 70 more minutes",
				((TextView) shortcut.findViewById(R.id.clean_detail)).getText().toString());
		// Robolectric's ActivityManager shadow keeps the last package given to
		// killBackgroundProcesses, so this shows the app was closed that way.
		assertEquals(DRAINER, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
	}
}
