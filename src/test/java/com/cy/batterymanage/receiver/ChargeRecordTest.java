/*
 * Checks the rows written to the chargerecord table when a charge ends, with BetteryService
 * created before each test. The charge helper reports the start and end levels while plugged in.
 * It then backdates the stored charge start in "charge_record_preference" by the given minutes and
 * reports unplugging, where the record is judged.
 */
package com.cy.batterymanage.receiver;

import com.cy.AppTest;
import com.cy.batterymanage.service.BetteryService;
import com.cy.common.CalenderFromat;
import com.cy.common.Db;
import com.cy.common.Json;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ChargeRecordTest extends AppTest {

	@Before
	public void service() {
		Robolectric.buildService(BetteryService.class).create();
	}

	/** Charges from the first level, lasting the given minutes, and unplugs at the last. */
	private void charge(int from, int to, int minutes) {
		report(from, true, 1);
		report(to, true, 1);
		// The start time is set between the plugged reports and the unplug, so the unplug sees a
		// charge lasting exactly the given minutes.
		app.getSharedPreferences("charge_record_preference", 0).edit()
				.putLong("charge_start_time", System.currentTimeMillis() - minutes * 60000L).commit();
		report(to, false, 0);
	}

	@Test
	public void aChargeFromBelow20ToAbove90OfTwentyMinutesIsAHealthRecord() {
		charge(15, 95, 25);
		Json[] rows = Db.query("select * from chargerecord");
		assertEquals(1, rows.length);
		// State "1" marks the health charge: 15 is below 20, 95 is above 90, and 25 minutes is
		// more than twenty.
		assertEquals("1", rows[0].getString("_state"));
		assertEquals("15", rows[0].getString("_orilevel"));
		assertEquals("95", rows[0].getString("_currentlevel"));
		assertEquals(CalenderFromat.getYYYYMM(), rows[0].getString("_yearmonth"));
		assertEquals(CalenderFromat.getdd(), rows[0].getString("_day"));
		assertEquals("25", rows[0].getString("_recordtime"));
	}

	@Test
	public void otherLongChargesAreNormalAndShortOnesLeaveNoRecord() {
		// 40 to 100 does not start below 20, and 10 to 80 does not end above 90, so both 30-minute
		// charges get state "0". The 15-minute charge from 10 to 95 adds no row, leaving two.
		charge(40, 100, 30);
		charge(10, 80, 30);
		charge(10, 95, 15);
		Json[] rows = Db.query("select _state from chargerecord order by _id");
		assertEquals(2, rows.length);
		assertEquals("0", rows[0].getString("_state"));
		assertEquals("0", rows[1].getString("_state"));
	}
}
