package com.cy.batterymanage.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.calender.CalendarAdapter;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanagement.ChargeRecordActivity;
import com.cy.batterymanagement.LockScreenMainActivity;
import com.cy.batterymanagement.MainActivity;
import com.cy.common.CalenderFromat;
import com.cy.common.Db;
import com.cy.common.IConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests MainActivity's charge tab and the charge-record calendar. Plug-in and unplug broadcasts
 * switch the tab between two views. The charging view shows the stage icons, the level and the
 * time to full from BatteryPower. The unplugged view gives advice for the level and counts this
 * month's records. record() writes rows straight into the chargerecord table, keyed by the current
 * year-month and a day. State "1" counts as a health charge and "0" as a normal one.
 */
public class ChargeTabTest extends AppTest {
	/**
	 * Each test sets this when it builds the activity; view() and text() read it, so they must not
	 * run before that.
	 */
	private MainActivity main;

	private View view(int id) {
		return main.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void plugInSwitchesToTheChargeTabWithTheStageLevelAndTimeToFull() {
		// The level is set in the static before the activity is built, and the tab shows it after
		// plug-in.
		IConstants.percent = 85;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The broadcast goes to the activity, and idling delivers it so the charge fragment at
		// index 1 is shown.
		main.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertTrue(main.fragments.get(1).isVisible());
		assertEquals(View.VISIBLE, view(R.id.charge_ll1).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.charge_bottom).getVisibility());
		assertEquals("85", text(R.id.level));
		// 81-99: quick stage done, continuous stage in progress
		int done = main.getResources().getColor(R.color.charge_bottom_tv_finish);
		assertEquals(done, ((TextView) view(R.id.charge_continue_tv)).getCurrentTextColor());
		assertEquals(R.drawable.quickcharge_100, shadowOf(((android.widget.ImageView) view(R.id.charge_quick_im)).getDrawable()).getCreatedFromResId());
		// Time to full is in seconds, and the minute field shows only what is left past whole
		// hours: 5400 s gives 90 min and shows 30.
		int minutes = BatteryPower.getBatteryPower().getCompleteTime() / 60;
		assertEquals(String.valueOf(minutes % 60), text(R.id.charge_minute_tv));

		// The continue-charge row shows a popup toast, and it is gone after 2.5 s of looper time.
		view(R.id.security_continuecharge_rl).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(main.getString(R.string.continuetoast),
				((TextView) popup.getContentView().findViewById(R.id.charge_toast_tv)).getText().toString());
		idleFor(2500);
		assertTrue(!popup.isShowing());

		// Tapping the charging screen opens LockScreenMainActivity.
		view(R.id.charge_screen).performClick();
		assertEquals(LockScreenMainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Adds one record for this month with the day stored as text. Several rows may share a day,
	 * and the calendar test uses that.
	 */
	private static void record(int day, String state) {
		Db.execSQL("insert into chargerecord (_yearmonth,_day,_state) values (?,?,?)",
				new Object[] { CalenderFromat.getYYYYMM(), String.valueOf(day), state });
	}

	@Test
	public void unpluggedItAdvisesForTheLevelAndCountsThisMonthsRecords() {
		// One health and two normal records, with the level at 15% so the unplugged view gives its
		// low-level advice.
		record(1, "1");
		record(2, "0");
		record(3, "0");
		IConstants.percent = 15;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The test moves to the charge tab before unplugging so the unplugged footer is shown.
		view(R.id.tab_Charge).performClick();
		main.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertEquals(View.VISIBLE, view(R.id.charge_bottom_nocharge).getVisibility());
		assertEquals("Health charges: 1   Normal charges: 2", text(R.id.record_tip));
		// The calendar badge shows today's day of the month.
		assertEquals(CalenderFromat.getdd(), text(R.id.charge_calender_logo));
		assertEquals(main.getString(R.string.ischarge_lower), text(R.id.charge_disconnect));

		// The footer opens the record calendar.
		view(R.id.charge_bottom_nocharge).performClick();
		assertEquals(ChargeRecordActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCalendarMarksRecordDaysAndTheArrowsAndFlingsTurnTheMonth() {
		// Day 5 has one health and one normal record and day 6 one normal record, so the counts
		// are 1 and 2.
		record(5, "1");
		record(5, "0");
		record(6, "0");
		ChargeRecordActivity calendar = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		TextView month = (TextView) calendar.findViewById(R.id.tv_month);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), month.getText().toString());
		assertEquals("1", ((TextView) calendar.findViewById(R.id.charge_record_healthrecord)).getText().toString());
		assertEquals("2", ((TextView) calendar.findViewById(R.id.charge_record_normalrecord)).getText().toString());

		ViewFlipper flipper = (ViewFlipper) calendar.findViewById(R.id.charge_record_vflipper);
		CalendarAdapter grid = (CalendarAdapter) ((GridView) flipper.getCurrentView().findViewById(R.id.gridview)).getAdapter();
		now.set(Calendar.DAY_OF_MONTH, 1);
		// Blank cells are the weekdays before the 1st, counted from Sunday. If the 1st is a
		// Wednesday, DAY_OF_WEEK is 4, giving 3 blanks, and a 31-day month then has 34 cells.
		int blanks = now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) + blanks, grid.getCount());
		int green = calendar.getResources().getColor(R.color.billow_above_green);
		int yellow = calendar.getResources().getColor(R.color.billow_above_yellow);
		// Cell blanks + 4 is day 5, which is green because it has a health record. Day 6, with
		// only a normal record, is yellow.
		assertEquals(green, background(grid, blanks + 4));
		assertEquals(yellow, background(grid, blanks + 5));

		// The right arrow turns to next month, which has no records, and the flipper holds one
		// child afterwards.
		calendar.findViewById(R.id.charge_calender_rightimg).performClick();
		now.add(Calendar.MONTH, 1);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), month.getText().toString());
		assertEquals("0", ((TextView) calendar.findViewById(R.id.charge_record_healthrecord)).getText().toString());
		assertEquals(1, flipper.getChildCount());

		long t = 0;
		// A fling from x 10 to x 300 with positive x velocity turns back one month, where the
		// health count is 1 again.
		calendar.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0), 2000, 0);
		now.add(Calendar.MONTH, -1);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), month.getText().toString());
		assertEquals("1", ((TextView) calendar.findViewById(R.id.charge_record_healthrecord)).getText().toString());
	}

	/**
	 * Builds the cell with no recycled view and reads its background colour; the background must
	 * be a ColorDrawable or the cast fails.
	 */
	private static int background(CalendarAdapter grid, int position) {
		TextView cell = (TextView) grid.getView(position, null, null).findViewById(R.id.tvtext);
		return ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor();
	}
}
