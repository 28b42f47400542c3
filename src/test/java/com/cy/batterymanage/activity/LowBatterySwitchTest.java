/*
 * Tests the low-battery switch from end to end. The smart-saving screen leads to the switch
 * screen, which needs a mode before it turns on and then takes a threshold. The battery service,
 * fed levels through broadcasts, offers the mode at the threshold and puts the saved settings back
 * once charging passes it. Both tests read their results back from the "intelligence" and
 * "charge_time" preferences through SharePrefenceUtil.
 */
package com.cy.batterymanage.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanagement.LowWarningActivity;
import com.cy.common.SharePrefenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LowBatterySwitchTest extends AppTest {

	@Test
	public void theSwitchNeedsAModeAndTakesAThreshold() {
		// The locker box starts checked, and clicking its row flips it and stores false under
		// "intelligence".
		SavePowerIntelligenceActivity smart = Robolectric.buildActivity(SavePowerIntelligenceActivity.class).setup().get();
		CheckBox locker = (CheckBox) smart.findViewById(R.id.intelligence_locker_ck);
		assertTrue(locker.isChecked());
		smart.findViewById(R.id.save_intelligence_locker).performClick();
		assertFalse(new SharePrefenceUtil(app, "intelligence").getIntelligenceLockerCheck());
		// The lower-battery row toggles nothing here; it starts IntelligenceSwitchActivity, and
		// that intent is reused below so the screen is built with the same extras.
		smart.findViewById(R.id.save_intelligence_lower).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(IntelligenceSwitchActivity.class.getName(), next.getComponent().getClassName());

		IntelligenceSwitchActivity lower = Robolectric.buildActivity(IntelligenceSwitchActivity.class, next).setup().get();
		CheckBox on = (CheckBox) lower.findViewById(R.id.intelligence_ck);
		// no mode yet: the switch stays off and the mode list opens
		lower.findViewById(R.id.intelligence_lower).performClick();
		assertFalse(on.isChecked());
		// Idling runs pending main-looper work before the latest dialog is looked up.
		idle();
		ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.intelligence_item_list);
		// Two modes are offered, and picking position 1 turns the switch on and labels it Silent
		// mode.
		assertEquals(2, modes.getAdapter().getCount());
		shadowOf(modes).performItemClick(1);
		assertTrue(on.isChecked());
		assertEquals("Silent mode", ((TextView) lower.findViewById(R.id.intelligence_mode_tip)).getText().toString());

		lower.findViewById(R.id.intelligence_chargeleft_ll).performClick();
		idle();
		ListView levels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.intelligence_item_list);
		// Five thresholds are offered, and position 3 is stored as "25%". The mode picked at list
		// position 1 is stored as 4, so list positions and stored mode numbers differ.
		assertEquals(5, levels.getAdapter().getCount());
		shadowOf(levels).performItemClick(3);
		SharePrefenceUtil sp = new SharePrefenceUtil(app, "intelligence");
		assertEquals("25%", sp.getIntelligencePercent());
		assertEquals(4, sp.getIntelligenceMode());
		assertTrue(sp.getIntelligenceLowerCheck());

		// With a mode set, a second click turns the switch off and clears the stored flag.
		lower.findViewById(R.id.intelligence_lower).performClick();
		assertFalse(on.isChecked());
		assertFalse(sp.getIntelligenceLowerCheck());
	}

	/** The battery reaches the level; the service gets the start that ChargeLevelReceiver asks for. */
	private void level(ServiceController<BetteryService> service, int level, boolean charging) {
		// Plugged is 1 when charging and 0 otherwise. The next started service must carry the
		// level sent, and that intent is then delivered to the created service with start id 1.
		report(level, charging, charging ? 1 : 0);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(level, start.getIntExtra("level", -1));
		service.withIntent(start).startCommand(0, 1);
	}

	/**
	 * Gives -1 when the timeout was never set, so an unset value fails the comparisons below.
	 */
	private static int timeout() {
		return Settings.System.getInt(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, -1);
	}

	@Test
	public void atTheThresholdItOffersTheModeAndChargingPastItRestoresTheSettings() {
		// Switch on at 20% with mode 3, and a 120 s timeout that must come back at the end.
		SharePrefenceUtil sp = new SharePrefenceUtil(app, "intelligence");
		sp.setIntelligenceLowerCheck(true);
		sp.setIntelligencePercent("20%");
		sp.setIntelligenceMode(3);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
		// The service is only created, since starts come through level(). The queue is cleared so
		// that level() reads the start caused by its own broadcast.
		ServiceController<BetteryService> service = Robolectric.buildService(BetteryService.class).create();
		shadowOf(app).clearStartedServices();

		// 21% is above the 20% threshold, so no warning opens. At exactly 20% LowWarningActivity
		// opens carrying mode 3.
		level(service, 21, false);
		assertNull(shadowOf(app).getNextStartedActivity());
		level(service, 20, false);
		Intent warning = shadowOf(app).getNextStartedActivity();
		assertEquals(LowWarningActivity.class.getName(), warning.getComponent().getClassName());
		assertEquals(3, warning.getIntExtra("mode", -1));

		// OK starts NullActivity, which applies mode 3 when it is set up: the timeout becomes 15 s
		// and 3 is stored as the last mode.
		LowWarningActivity dialog = Robolectric.buildActivity(LowWarningActivity.class, warning).setup().get();
		assertEquals("The battery is low. Switch to Super saving mode to make it last longer?",
				((TextView) dialog.findViewById(R.id.lowwaring_tip)).getText().toString());
		dialog.findViewById(R.id.dialog_lowwaring_ok).performClick();
		Intent apply = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(NullActivity.class, apply).setup();
		assertEquals(15000, timeout());
		assertEquals(3, new SharePrefenceUtil(app, "charge_time").getLastModeType());

		// Charging at 21%, above the threshold, starts NullActivity again, and it puts back the
		// 120 s timeout set before the mode was applied.
		level(service, 21, true);
		Intent restore = shadowOf(app).getNextStartedActivity();
		assertEquals(NullActivity.class.getName(), restore.getComponent().getClassName());
		Robolectric.buildActivity(NullActivity.class, restore).setup();
		assertEquals(120000, timeout());
	}
}
