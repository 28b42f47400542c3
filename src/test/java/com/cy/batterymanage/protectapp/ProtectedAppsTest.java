/*
 * Drives the protected-app screens from Settings through the protected list and the all-apps
 * picker, and checks how they change BatteryRule's white list. The @Before step starts DRAINER
 * running for every test, so the picker can list it. The first test ticks DRAINER, goes back, and
 * checks that the white list holds only that package and that both screens show it after a resume.
 * It then checks that the unprotected-running query and the widget cleanup leave DRAINER alone.
 * The second test seeds the white list directly and checks which unticks survive going back.
 */
package com.cy.batterymanage.protectapp;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.appwidget.BatteryAppWidgetProvider;
import com.cy.batterymanage.batteryinfo.BatterymanageInfo;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.batterymanagement.SetActivity;
import com.cy.betterymanage.logic.AppInfo;
import com.cy.betterymanage.logic.UserAPPManagement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProtectedAppsTest extends AppTest {
	@Before
	public void running() {
		runningDrainer();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Each call takes the next recorded activity start off Robolectric's queue, so the calls must
	 * follow the order of the clicks that started the activities.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void anAppTickedInTheListIsProtectedCountedAndLeftRunningByTheCleanUp() {
		ActivityController<SetActivity> settings = Robolectric.buildActivity(SetActivity.class).setup();
		// Before anything is ticked, Settings shows the empty subtitle and the protected list
		// shows its placeholder.
		assertEquals("No app protected", text(settings.get(), R.id.set_protect_app_subtitle));
		settings.get().findViewById(R.id.set_protect_app_rl).performClick();
		ActivityController<ProtectApplicationActivity> protectedApps =
				Robolectric.buildActivity(ProtectApplicationActivity.class, next()).setup();
		assertEquals(View.VISIBLE, protectedApps.get().findViewById(R.id.protected_noapp).getVisibility());

		protectedApps.get().findViewById(R.id.protectapp_add).performClick();
		ProtectAllUserActivity all = Robolectric.buildActivity(ProtectAllUserActivity.class, next()).setup().get();
		ListView apps = (ListView) all.findViewById(R.id.protectallapp_applist);
		// Finds DRAINER's row by package name, because its position depends on the other installed
		// apps.
		int row = 0;
		while (!DRAINER.equals(((AppInfo) apps.getAdapter().getItem(row)).getPackageName())) {
			row++;
		}
		shadowOf(apps).performItemClick(row);
		all.findViewById(R.id.protectallapp_back).performClick();
		// Going back finishes the picker and saves the tick, so the white list holds exactly one
		// entry.
		assertTrue(all.isFinishing());
		assertEquals(Collections.singletonList(DRAINER), BatteryRule.getWhiteArrayList());

		// The screens are read again only after a pause and resume. At that point the placeholder
		// is gone, one row is listed and the subtitle counts one app.
		protectedApps.pause().resume();
		assertEquals(View.GONE, protectedApps.get().findViewById(R.id.protected_noapp).getVisibility());
		assertEquals(1, ((ListView) protectedApps.get().findViewById(R.id.protectapp_applist)).getAdapter().getCount());
		settings.pause().resume();
		assertEquals("1 apps protected", text(settings.get(), R.id.set_protect_app_subtitle));

		// DRAINER is running but protected, so it is not among the unprotected running apps. The
		// cleanup reports the best-state message and sends no package to the background.
		assertTrue(UserAPPManagement.GetUnProtectedAndRunnintUserApp(app,
				new BatterymanageInfo(app).getBatteryStats()).isEmpty());
		assertEquals(app.getString(R.string.widget_clear_best), BatteryAppWidgetProvider.cleanUp(app));
		assertNull(shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
	}

	@Test
	public void untickingAProtectedAppAndGoingBackRemovesItButARowShownTickedAgainStays() {
		// Seeding the white list directly opens the protected screen with one row, labelled
		// "Drainer".
		BatteryRule.addWhiteList(DRAINER);
		ActivityController<ProtectApplicationActivity> controller =
				Robolectric.buildActivity(ProtectApplicationActivity.class).setup();
		ProtectApplicationActivity protectedApps = controller.get();
		ListView list = (ListView) protectedApps.findViewById(R.id.protectapp_applist);
		assertEquals("Drainer", ((TextView) list.getChildAt(0).findViewById(R.id.protectapp_name)).getText().toString());
		// back from the add screen, the rows are shown ticked again and are kept
		shadowOf(list).performItemClick(0);
		// The pause and resume redraws the rows as ticked, so the untick clicked just before is
		// dropped and the back press keeps the package.
		controller.pause().resume();
		protectedApps.findViewById(R.id.protectapp_back).performClick();
		assertEquals(Collections.singletonList(DRAINER), BatteryRule.getWhiteArrayList());

		// On a fresh screen, unticking and going back with no resume in between removes the
		// package, leaving the white list empty.
		protectedApps = Robolectric.buildActivity(ProtectApplicationActivity.class).setup().get();
		list = (ListView) protectedApps.findViewById(R.id.protectapp_applist);
		shadowOf(list).performItemClick(0);
		protectedApps.findViewById(R.id.protectapp_back).performClick();
		assertTrue(BatteryRule.getWhiteArrayList().isEmpty());
	}
}
