/*
 * Checks the notifications BetteryService posts. Id 1917260 is the ongoing status bar, 1917261 the
 * full-charge and trickle-done messages, 1917262 the daily draining-apps message and 1917263 the
 * low-battery warning. Before each test the default time zone is moved so local time is about
 * noon, and one service is created and kept in a controller. The level helper reports a battery
 * level and hands the service start it caused to that same controller. It then idles the looper,
 * so the posted notifications can be read back from the shadow NotificationManager.
 */
package com.cy.batterymanage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanagement.MainActivity;
import com.cy.common.SharePrefenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {
	private ServiceController<BetteryService> service;
	private NotificationManager notifications;

	@Before
	public void service() {
		// noon here, which is in the day (9:00-21:00) for the notifications that wait for it
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Example: at 07:xx UTC the offset is 12 - 7 = +5, formatted "GMT+05:00", which gives
		// local 12:xx. At 15:xx UTC it is "GMT-03:00". The %+03d format keeps the sign and two
		// digits, and every offset from +12 to -11 is valid.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
		service = Robolectric.buildService(BetteryService.class).create();
		notifications = app.getSystemService(NotificationManager.class);
	}

	/** The battery reports the level; the service gets the start that ChargeLevelReceiver asks for. */
	private void level(int level, boolean charging) {
		// Cleared first, so the next started service is the one this report caused and not an
		// older one.
		shadowOf(app).clearStartedServices();
		report(level, charging, charging ? 1 : 0);
		// The start goes to the existing controller rather than a new service, so each call sees
		// what earlier calls left in the service.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		idle();
	}

	private Notification posted(int id) {
		return shadowOf(notifications).getNotification(id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theOngoingNotificationShowsTheLevelIconAndTheTimeLeftAndOpensTheApp() throws Exception {
		level(64, false);
		Notification bar = null;
		// Polls up to 250 times, 20 ms apart (about 5 s), refreshing BatteryPower and idling until
		// the ongoing notification has been posted.
		for (int i = 0; i < 250 && bar == null; i++) {
			BatteryPower.getBatteryPower().reflash();
			Thread.sleep(20);
			idle();
			bar = posted(1917260);
		}
		// The icon resource follows the level (notification64 at 64 %), and the notification
		// cannot be swiped away.
		assertEquals(R.drawable.notification64, bar.icon);
		assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		View content = bar.contentView.apply(app, null);
		assertEquals("64%", text(content, R.id.notification_currentcharge_tv));
		assertEquals("Time left", text(content, R.id.notification_timeshow));
		int minutes = BatteryPower.getBatteryPower().getRemainingTime() / 60;
		// This field shows only the minutes within the hour: a remaining time of 135 minutes shows
		// "15".
		assertEquals(String.valueOf(minutes % 60), text(content, R.id.notification_minute_tv));
		Intent open = shadowOf(bar.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void atFullChargeTheFullThenTheTrickleDoneNotificationsShowOnceEach() {
		level(100, true);
		Notification full = posted(1917261);
		assertEquals(app.getString(R.string.noficationfull_bar), full.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		View bar = posted(1917260).contentView.apply(app, null);
		assertEquals("Trickle charging", text(bar, R.id.notification_timeshow));
		// At full charge the bar switches to trickle charging with ten minutes to go.
		assertEquals("10", text(bar, R.id.notification_minute_tv));
		notifications.cancel(1917261);
		// After the user cancels it, another full report posts nothing, so the full message is
		// shown once per charge.
		level(100, true);
		assertNull(posted(1917261));

		trickle();
		assertEquals(app.getString(R.string.noficationtrickle_bar), posted(1917261).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notifications.cancel(1917261);
		level(100, true);
		assertNull(posted(1917261));

		// with the Settings' full-charge reminder off, neither shows
		new SharePrefenceUtil(app, "charge_time").setSystem_complete(false);
		// Dropping to 99 and back to 100 starts a fresh full charge, which with the reminder off
		// posts neither message.
		level(99, true);
		level(100, true);
		trickle();
		assertNull(posted(1917261));
	}

	/** Ten minutes of trickle charging, counted down once a minute, and the minute after them. */
	private void trickle() {
		for (int minute = 0; minute <= 10; minute++) {
			// des_time is a field of the service. Setting it 61 s back before each report makes
			// that report see more than a minute passed, so the eleven rounds finish the
			// countdown.
			ReflectionHelpers.setField(service.get(), "des_time", System.currentTimeMillis() - 61000);
			level(100, true);
		}
	}

	@Test
	public void at20PercentUnpluggedTheLowBatteryWarningShowsAndItsTapStartsTheOptimisation() {
		level(20, false);
		Notification low = posted(1917263);
		// The title carries the current level.
		assertEquals("Battery low: 20%!", low.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(low.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		// The warning's tap opens MainActivity with the optimisation row shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.savepower_run_ll).getVisibility());

		// At 21 % unplugged the warning is no longer in the manager.
		level(21, false);
		assertNull(posted(1917263));
	}

	@Test
	public void onceADayItNamesTheAppsThatDrainTheBattery() {
		runningDrainer();
		// an adaptive icon, as this host's apps have: the notification draws it as a bitmap
		shadowOf(app.getPackageManager()).setApplicationIcon(DRAINER,
				new AdaptiveIconDrawable(new ColorDrawable(Color.GREEN), new ColorDrawable(Color.WHITE)));
		// at the level drawn for today
		BetteryService.randnum = 5;

		// With the draw fixed at 5, the report at 55 % posts the daily message, naming the one
		// running draining app.
		level(55, false);
		Notification drain = posted(1917262);
		View content = drain.contentView.apply(app, null);
		assertEquals("1 apps drained the battery today. Tap to optimise.", text(content, R.id.notificaiton_consumer_name));
		assertEquals("com.cy.batterynotificationconsumerBtn.action", shadowOf(drain.contentIntent).getSavedIntent().getAction());
		notifications.cancel(1917262);
		// The same level again after cancelling posts nothing, so the message appears once.
		level(55, false);
		assertNull(posted(1917262));
	}
}
