/*
 * Robolectric tests of the settings screen SetActivity. The first two tests cover the two checkbox
 * rows and their stored state, the version, feedback and rating rows, and the title bar's back
 * control. The last test starts a local HTTP server on port 8090 serving a version descriptor,
 * then clicks the update row. The client answers from its own thread, so answer() polls until a
 * dialog or toast appears, and the @After hook stops the server so a later test can bind the port
 * again.
 */
package com.cy.batterymanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.common.SharePrefenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
	/**
	 * Set only by serve(); tests that never call it leave it null, which stopServer allows for.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 frees port 8090 at once; a server left running would make the next
			// StubServer.start on that port fail to bind.
			server.stop(0);
		}
	}

	private SetActivity settings() {
		// setup() takes the activity through its start-up calls, so views are inflated and click
		// listeners set before any lookup.
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	@Test
	public void theSwitchesStoreTheirStateAndTheVersionAndFeedbackShow() {
		SetActivity settings = settings();
		CheckBox complete = (CheckBox) settings.findViewById(R.id.set_system_complete_tiptime_chk);
		CheckBox screen = (CheckBox) settings.findViewById(R.id.set_screen_auto_chk);
		// On a fresh preference store both boxes start checked.
		assertTrue(complete.isChecked() && screen.isChecked());
		// The clicks go to the row layouts, not the checkboxes; the row toggles its box and stores
		// the new state.
		settings.findViewById(R.id.set_system_complete_layout).performClick();
		settings.findViewById(R.id.set_screen_auto_layout).performClick();
		SharePrefenceUtil sp = new SharePrefenceUtil(app, "charge_time");
		// The getter is given true as its default, so false can only come from a value the click
		// stored.
		assertFalse(complete.isChecked() || sp.getSystem_complete(true));
		assertFalse(screen.isChecked() || sp.getScreen_auto(true));
		// A second activity built from scratch reads the stored value, so the state outlives the
		// screen.
		assertFalse(((CheckBox) settings().findViewById(R.id.set_screen_auto_chk)).isChecked());

		assertEquals("1.0 (installed)", ((TextView) settings.findViewById(R.id.set_other_update_current)).getText().toString());
		settings.findViewById(R.id.set_other_fb_layout).performClick();
		// FeedbackAgent.startFeedbackActivity only shows a toast with this text, so the toast
		// proves the row called it.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Feedback service stand-in"));
		// no market to rate in
		assertEquals(View.GONE, settings.findViewById(R.id.set_other_good_layout).getVisibility());
		// the title bar's back control
		((ViewGroup) settings.findViewById(R.id.activity_title).getParent()).getChildAt(0).performClick();
		// isFinishing() is true once finish() has been called, which is what the back control must
		// do.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void withTheMarketInstalledTheRatingRowOpensTheAppsPage() {
		// The rating row's visibility is already fixed right after setup, so the market must be
		// installed before the activity is built.
		installMarket();
		SetActivity settings = settings();
		View rate = settings.findViewById(R.id.set_other_good_layout);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.performClick();
		// getNextStartedActivity() pops the earliest activity intent the application recorded.
		Intent page = shadowOf(app).getNextStartedActivity();
		// The package pins the intent to the market app, so only that app can take the details
		// URI.
		assertEquals("market://details?id=com.BribeNo.battery", page.getDataString());
		assertEquals("com.android.vending", page.getPackage());
	}

	/** Waits for the update client's answer, which comes from a thread of its own. */
	private static void answer() throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s. On timeout it returns quietly, and the caller's
		// assertion then fails.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null
				&& ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			// UpdateApp posts its answer through a Handler on the main looper, so that looper must
			// be run each round for the dialog or toast to appear.
			idle();
		}
	}

	private void serve(int versionCode) throws Exception {
		File descriptor = File.createTempFile("version", ".json");
		Files.write(descriptor.toPath(), ("{\"versionCode\":" + versionCode + ",\"versionName\":\"1." + versionCode
				+ "\",\"url\":\"http://127.0.0.1:8090/battery.apk\",\"description\":\"Faster\"}").getBytes());
		// The error log file is only needed by StubServer.start; kept in the field so stopServer
		// shuts it down.
		server = StubServer.start(8090, descriptor, File.createTempFile("errorlog", ".txt"));
	}

	@Test
	public void aNewerVersionOnTheUpdateServerIsOffered() throws Exception {
		// UpdateApp.answer offers the version only when its versionCode exceeds the installed one,
		// and titles the dialog "New version " plus versionName, here "1.2".
		serve(2);
		settings().findViewById(R.id.set_other_update_layout).performClick();
		answer();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version 1.2", shadowOf(dialog).getTitle().toString());
		// The positive button starts an ACTION_VIEW intent for the descriptor's url.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://127.0.0.1:8090/battery.apk", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
