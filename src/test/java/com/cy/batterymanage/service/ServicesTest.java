/*
 * Checks how the two background services get started: by the boot receiver, by their own destroy
 * callbacks and, for BetteryService, by the battery-level broadcast. nextService reads the next
 * recorded service start. It names the start by its component class when the intent is explicit
 * and by its action when it is implicit.
 */
package com.cy.batterymanage.service;

import android.content.Intent;

import com.cy.AppTest;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.receiver.BootReceiver;
import com.cy.common.IConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

	private String nextService() {
		Intent start = shadowOf(app).getNextStartedService();
		return start.getComponent() != null ? start.getComponent().getClassName() : start.getAction();
	}

	@Test
	public void bootStartsBothServicesAndEachStartsItselfAgainWhenDestroyed() {
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(BetteryService.class.getName(), nextService());
		assertEquals(BetteryWidgetService.class.getName(), nextService());

		Robolectric.buildService(BetteryService.class).create().destroy();
		assertEquals(BetteryService.class.getName(), nextService());
		// A first widget service is created and the starts are cleared. The only start read is
		// then the one from the second instance's destroy, which is implicit and carries the
		// widget service action.
		Robolectric.buildService(BetteryWidgetService.class).create();
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(BetteryWidgetService.class).create().destroy();
		assertEquals("android.appwidget.action.APP_WIDGET_SERVICE", nextService());
	}

	@Test
	public void theLevelReceiverKeepsTheStateCurrentAndHandsTheLevelToTheService() {
		Robolectric.buildService(BetteryService.class).create();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(battery(37, true, 1));
		idle();
		// The receiver writes the global state: the level, the charging flag, and "ac" for plug
		// type 1.
		assertEquals(37, IConstants.percent);
		assertTrue(IConstants.isCharging);
		assertEquals("ac", IConstants.chargeType);
		// time to full now counts from level 37: 77 s a level by default on AC
		assertEquals(77 * 63, BatteryPower.getBatteryPower().getCompleteTime());
		Intent start = shadowOf(app).getNextStartedService();
		// The level reaches BetteryService as an implicit start with action com.cy.betteryservice
		// and the level in the "level" extra. The default of -1 would show the extra was missing.
		assertEquals("com.cy.betteryservice", start.getAction());
		assertEquals(37, start.getIntExtra("level", -1));
	}
}
