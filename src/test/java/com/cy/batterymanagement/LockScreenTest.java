/*
 * Checks the charging lock screen and what BetteryService does around it. The send helper
 * broadcasts an action and idles the looper, so receivers have run before the checks. Some tests
 * go through the service's screen-off and power broadcasts. Others open LockScreenMainActivity
 * directly after the charging helper sets the global charging state and gives BatteryPower a
 * charging level. Swiping the ViewPager to page 0 unlocks, and the tests check the finish, the
 * cleanup toast, the screens the buttons start, the effect of unplugging and the system keyguard
 * state.
 */
package com.cy.batterymanagement;

import android.app.KeyguardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.service.BetteryService;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;
import com.cy.plugin.CyPluginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends AppTest {

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	@Test
	public void screenOffWhileChargingOpensTheLockScreenOnceADay() {
		Robolectric.buildService(BetteryService.class).create();
		send(Intent.ACTION_POWER_CONNECTED);
		send(Intent.ACTION_SCREEN_OFF);
		// Charging plus screen off starts the lock screen.
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenMainActivity.class.getName(), lock.getComponent().getClassName());

		// Once a lock screen has been opened and destroyed, a second screen-off on the same day
		// opens none.
		Robolectric.buildActivity(LockScreenMainActivity.class, lock).setup().destroy();
		send(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private LockScreenMainActivity charging(int level) {
		// Sets the global level and charging flag directly and feeds BatteryPower the same
		// charging level. The activity built next then shows this state without any broadcast
		// being sent.
		IConstants.percent = level;
		IConstants.isCharging = true;
		BatteryPower.leavelChange(battery(level, true, 1));
		return Robolectric.buildActivity(LockScreenMainActivity.class).setup().get();
	}

	private static String text(LockScreenMainActivity lock, int id) {
		return ((TextView) lock.findViewById(id)).getText().toString();
	}

	@Test
	public void itShowsTheChargeAndUnlocksWhenSwipedToTheLeftPage() {
		LockScreenMainActivity lock = charging(70);
		assertEquals("70", text(lock, R.id.lock_level));
		// The clock uses the HH:mm format.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(lock, R.id.lock_time));
		assertEquals(View.VISIBLE, lock.findViewById(R.id.screen_charge_finishtime_layout).getVisibility());
		int minutes = BatteryPower.getBatteryPower().getCompleteTime() / 60;
		// The time to full appears in whole minutes with " min": 1500 s shows "25 min".
		assertEquals(minutes + " min", text(lock, R.id.lockscreen_hours));

		((ViewPager) lock.findViewById(R.id.vPager)).setCurrentItem(0);
		// Moving to page 0 unlocks and finishes. With the cleanup option not set in this test, no
		// toast appears.
		assertTrue(lock.isFinishing());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void unlockingAfterTwentyMinutesCleansUpWhenTheOptionIsOn() {
		new SharePrefenceUtil(app, "intelligence").setIntelligenceLockerCheck(true);
		LockScreenMainActivity lock = charging(70);
		// starttime is backdated 21 minutes, past the twenty-minute mark, so with the option on
		// the unlock runs the cleanup and shows its toast.
		ReflectionHelpers.setField(lock, "starttime", System.currentTimeMillis() - 21 * 60000L);
		((ViewPager) lock.findViewById(R.id.vPager)).setCurrentItem(0);
		assertTrue(lock.isFinishing());
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(app.getString(R.string.widget_clear_best),
				((TextView) toast.getView().findViewById(R.id.wight_toast_tv)).getText().toString());
	}

	@Test
	public void itsButtonsOpenTheAppAndTheAppWallAndUnpluggingClosesIt() {
		LockScreenMainActivity lock = charging(40);
		// Each button check gets a new lock screen, since the one before finished or moved on.
		lock.findViewById(R.id.enter_main).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lock.isFinishing());

		lock = charging(40);
		lock.findViewById(R.id.lock_appwallview).performClick();
		assertEquals(CyPluginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		lock = charging(40);
		// Unplugging finishes the lock screen that is open.
		send(Intent.ACTION_POWER_DISCONNECTED);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void theSystemLockIsSetAsideOnlyWhileTheLockScreenOptionIsOn() {
		// The test reads the enabled flag of the shadow keyguard lock the manager hands out, to
		// tell whether the system lock is set aside.
		ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(
				app.getSystemService(KeyguardManager.class).newKeyguardLock("test"));
		SharePrefenceUtil settings = new SharePrefenceUtil(app, "charge_time");
		settings.setScreen_auto(false);
		ServiceController<BetteryService> service = Robolectric.buildService(BetteryService.class).create();
		// With the option off, creating the service leaves the system lock on. Turning the option
		// on and switching the screen off disables it, and destroying the service enables it
		// again.
		assertTrue(keyguard.isEnabled());
		settings.setScreen_auto(true);
		send(Intent.ACTION_SCREEN_OFF);
		assertFalse(keyguard.isEnabled());
		service.destroy();
		assertTrue(keyguard.isEnabled());
	}

	@Test
	public void unpluggingAfterTwentyMinutesShowsTheTimeLeft() {
		Robolectric.buildService(BetteryService.class).create();
		send(Intent.ACTION_POWER_CONNECTED);
		// A disconnect right after connecting shows no toast.
		send(Intent.ACTION_POWER_DISCONNECTED);
		assertNull(ShadowToast.getLatestToast());

		send(Intent.ACTION_POWER_CONNECTED);
		// Backdated after the connect broadcast, so the disconnect reads a time more than twenty
		// minutes back and shows the time-left toast.
		new SharePrefenceUtil(app, "charge_time").setPowerDisconnTip(System.currentTimeMillis() - 21 * 60000L);
		send(Intent.ACTION_POWER_DISCONNECTED);
		View toast = ShadowToast.getLatestToast().getView();
		int minutes = BatteryPower.getBatteryPower().getRemainingTime() / 60;
		// Again only the minutes within the hour are shown.
		assertEquals(String.valueOf(minutes % 60), ((TextView) toast.findViewById(R.id.toast_minute_tv)).getText().toString());
	}
}
