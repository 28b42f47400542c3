/*
 * Robolectric tests of CommentHelper's rating prompt on the settings screen. Before each test the
 * device is on a connected Wi-Fi network, the market is installed and SetActivity is the top
 * running task. The prompt must appear on the second counted open only, and rating must close it
 * and open the market page. Its feedback button and the row it adds to a settings layout are
 * checked as well.
 */
package com.cy.comment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanagement.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatingPromptTest extends AppTest {
	private SetActivity screen;

	@Before
	public void onWifiWithTheMarketAndThisAppInFront() {
		installMarket();
		// The arguments are CONNECTED state, TYPE_WIFI, subtype 0, available and connected.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		screen = Robolectric.buildActivity(SetActivity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, SetActivity.class);
		// getRunningTasks then returns this single task, whose top activity is SetActivity.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private Dialog openAndShow(CommentHelper helper) {
		// Each call counts one open; with 2 as the first argument, the first call shows nothing
		// and the second shows the prompt.
		helper.init(2, false);
		helper.show();
		idle();
		// getLatestDialog() returns the last dialog shown in the whole test, so null means none
		// yet, and an earlier dialog means no new one.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void afterTheGivenNumberOfOpensThePromptShowsOnceAndRateOpensTheMarket() {
		CommentHelper helper = new CommentHelper(screen);
		assertEquals(null, openAndShow(helper));
		Dialog prompt = openAndShow(helper);
		// The prompt is a CapacityView, a Dialog subclass.
		assertTrue(prompt instanceof CapacityView);
		assertTrue(prompt.isShowing());
		// The rate button both dismisses the prompt and starts the market details intent.
		prompt.findViewById(R.id.cy_weel).performClick();
		assertFalse(prompt.isShowing());
		assertEquals("market://details?id=com.BribeNo.battery", shadowOf(app).getNextStartedActivity().getDataString());
		// not again for this version
		assertEquals(prompt, openAndShow(helper));
		// Only one dialog was ever shown, though the open count is now past 2.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void feedbackGoesToTheFeedbackServiceAndTheSettingsRowOpensTheMarket() {
		CommentHelper helper = new CommentHelper(screen);
		// showDialog opens the prompt directly, without counting opens.
		helper.showDialog(screen);
		ShadowDialog.getLatestDialog().findViewById(R.id.cy_feedback).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Feedback service stand-in"));

		LinearLayout rows = new LinearLayout(screen);
		// addSetView appends exactly one row to the given layout; clicking it starts an intent for
		// the market package.
		helper.addSetView(rows);
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertEquals("com.android.vending", shadowOf(app).getNextStartedActivity().getPackage());
	}
}
