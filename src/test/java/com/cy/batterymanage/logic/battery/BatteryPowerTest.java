/*
 * Checks how BatteryPower learns and uses battery rates, with real sleeps instead of a simulated
 * clock. The first test reports AC charging levels about two seconds apart and reads the learned
 * seconds per level from Db under "plugged_ac". It then checks the time to full computed from that
 * rate. The second test feeds unplugged level drops three seconds apart and checks the charge
 * stored for each level.
 */
package com.cy.batterymanage.logic.battery;

import com.cy.AppTest;
import com.cy.batterymanage.service.BetteryService;
import com.cy.common.Db;
import com.cy.common.St;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BatteryPowerTest extends AppTest {

	@Test
	public void chargingOnAcLearnsTheSecondsPerLevelAndTimesTheRestByThem() throws Exception {
		Robolectric.buildService(BetteryService.class).create();
		// one level every two (real) seconds
		report(50, true, 1);
		Thread.sleep(2100);
		long before51 = System.currentTimeMillis();
		report(51, true, 1);
		long after51 = System.currentTimeMillis();
		Thread.sleep(2100);
		long before52 = System.currentTimeMillis();
		report(52, true, 1);
		long after52 = System.currentTimeMillis();
		int speed = St.toInteger(Db.getValue("plugged_ac"));
		// The learned rate must lie between the shortest and the longest real gap between the two
		// reports, in whole seconds. With 2100 ms sleeps, both bounds come to about 2.
		assertTrue(speed >= (before52 - after51) / 1000 && speed <= (after52 - before51) / 1000);
		// From level 52 there are 48 levels left to 100, so the time to full is the learned rate
		// times 48.
		assertEquals(speed * 48, BatteryPower.getBatteryPower().getCompleteTime());
		// the same level again logs nothing more
		Thread.sleep(1100);
		// A repeated level after another 1.1 s must leave the stored rate as it was.
		report(52, true, 1);
		assertEquals(speed, St.toInteger(Db.getValue("plugged_ac")));
	}

	/** Waits in real time: the current is sampled once a real second while unplugged. */
	private static void drainFor(int seconds) throws InterruptedException {
		// The extra 200 ms gives the last once-a-second sample in each window time to land before
		// the next level change.
		Thread.sleep(seconds * 1000L + 200);
	}

	@Test
	public void eachLevelStoresOnlyTheChargeDrawnSinceTheLevelBefore() throws Exception {
		BatteryPower power = BatteryPower.getBatteryPower();
		long sample = power.current.getElectricCurrent();
		// Polls up to 500 times, 50 ms apart (at most about 25 s), until level 99 has a nonzero
		// stored charge, and only then feeds its own levels.
		for (int i = 0; i < 500 && BatteryPowerRule.getCurrentLevelPower(99) == 0; i++) {
			Thread.sleep(50);
		}
		BatteryPower.leavelChange(battery(60, false, 0));
		drainFor(3);
		BatteryPower.leavelChange(battery(59, false, 0));
		drainFor(3);
		BatteryPower.leavelChange(battery(58, false, 0));
		drainFor(3);
		BatteryPower.leavelChange(battery(57, false, 0));
		long level58 = BatteryPowerRule.getCurrentLevelPower(58);
		long level57 = BatteryPowerRule.getCurrentLevelPower(57);
		// about three samples each, give or take one
		assertTrue(level58 <= 4 * sample && level57 <= 4 * sample);
		assertTrue(power.getRemainingTime() > 0);
	}
}
