package com.cy.batterymanage.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanagement.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the ranking tab, which lists running apps by their share of CPU time and opens an app's
 * system details page on tap. rankingTab() builds MainActivity, opens the tab and waits for
 * loading to end. runningDrainer() makes this JVM's process the app's only running one.
 */
public class RankingTest extends AppTest {
	private MainActivity main;

	private View rankingTab() throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_Ranking).performClick();
		idle();
		// the apps are read on a thread of their own
		for (int i = 0; i < 500 && main.findViewById(R.id.rangking_rl_loading).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		return main.findViewById(R.id.rangking_rl_loading);
	}

	@Test
	public void appsAreRankedByTheirShareOfCpuTimeAndATapOpensTheirDetails() throws Exception {
		runningDrainer();
		assertEquals(View.GONE, rankingTab().getVisibility());
		ListView list = (ListView) main.findViewById(R.id.ranking_applist);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Drainer", ((TextView) row.findViewById(R.id.ranking_app_name)).getText().toString());
		// The only app holds the whole share, so it shows 100.0%.
		assertEquals("100.0%", ((TextView) row.findViewById(R.id.ranking_progress)).getText().toString());

		// A tap opens the system details page for the app's package.
		shadowOf(list).performItemClick(0);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:" + DRAINER, details.getDataString());
	}

	@Test
	public void withNoAppUsingTheCpuItSaysSo() throws Exception {
		// Without runningDrainer no process is listed, so the empty notice shows in place of the
		// list.
		rankingTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ranking_Appno).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ranking_Applist).getVisibility());
	}
}
