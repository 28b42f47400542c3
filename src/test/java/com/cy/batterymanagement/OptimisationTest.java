/*
 * Checks the power-saving screen SavePowerOpActivity and its result screen. Each test starts with
 * Wi-Fi on and a ten-minute screen timeout. The screen opens with the remaining time passed as
 * hour and minute strings, and 1.6 s of frames are run so the app icons are laid out. The screen
 * adds up the minutes each ticked item would save. optimise presses the button, runs 8 s of frames
 * and returns the Bundle handed to SavePowerResultActivity. The last test lays out AutoRelineView
 * on its own to check how it wraps.
 */
package com.cy.batterymanagement;

import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.batterymanage.view.AutoRelineView;
import com.cy.common.IConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptimisationTest extends AppTest {
	/**
	 * Set by open, which must run before text or optimise use it.
	 */
	private SavePowerOpActivity opt;

	@Before
	public void device() {
		// Wi-Fi on, not connected (Robolectric's default network state); screen timeout 10 min
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
	}

	private void open(String hour, String minute) {
		Bundle time = new Bundle();
		time.putString("hour", hour);
		time.putString("minute", minute);
		// The "savetime" bundle holds the current remaining time as strings, and the gains are
		// derived from it.
		opt = Robolectric.buildActivity(SavePowerOpActivity.class,
				new Intent(app, SavePowerOpActivity.class).putExtra("savetime", time)).setup().get();
		// the app icons are laid out 1.5 s after the screen opens
		frames(opt, 1600);
	}

	private String text(int id) {
		return ((TextView) opt.findViewById(id)).getText().toString();
	}

	private Bundle optimise() {
		opt.findViewById(R.id.sp_opt_btnopt).performClick();
		frames(opt, 8000);
		// Takes the next started activity, which must be the result screen.
		Intent result = shadowOf(app).getNextStartedActivity();
		assertEquals(SavePowerResultActivity.class.getName(), result.getComponent().getClassName());
		return result.getBundleExtra("optresult");
	}

	@Test
	public void optimisationClosesDrainingAppsAndTurnsOffWhatIsTickedThenShowsTheGain() {
		IConstants.percent = 50;
		runningDrainer();
		BluetoothAdapter.getDefaultAdapter().enable();
		open("2", "30");
		assertEquals(1, ((AutoRelineView) opt.findViewById(R.id.sp_opt_horizontalRelineView)).getChildCount());
		assertEquals(View.VISIBLE, opt.findViewById(R.id.sp_blueteeth_rl).getVisibility());
		// 6 min for the app, 24 for Wi-Fi (8 min a percent at 50 %, 6 %), 7 for the timeout (5 % of 150)
		assertEquals("37", text(R.id.sp_opt_add_m));
		((CheckBox) opt.findViewById(R.id.sp_opt_blueteeth_chk)).setChecked(true);
		// Ticking Bluetooth adds its share: 37 + 7 = 44.
		assertEquals("44", text(R.id.sp_opt_add_m));

		Bundle gain = optimise();
		// The optimisation sent the draining app to the background, switched Wi-Fi off, cut the
		// timeout to one minute and disabled Bluetooth.
		assertEquals(DRAINER, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("44", gain.getString("minute"));

		SavePowerResultActivity result = Robolectric.buildActivity(SavePowerResultActivity.class,
				new Intent().putExtra("optresult", gain)).setup().get();
		assertEquals("44", ((TextView) result.findViewById(R.id.sp_opt_result_m)).getText().toString());
		// 44 minutes is under an hour, so the hour field is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.sp_opt_result_h).getVisibility());
	}

	@Test
	public void withNoDrainingAppAnUntickedRowIsLeftAloneAndTheGainHasNoStaleHour() {
		IConstants.percent = 100;
		open("4", "40");
		assertEquals(View.GONE, opt.findViewById(R.id.sp_opt_horizontalRelineView).getVisibility());
		// 48 min for Wi-Fi and 14 for the timeout: 1 h 2 min
		assertEquals("1", text(R.id.sp_opt_add_h));
		// The timeout's share is 5 % of 280 minutes (4 h 40 min), which is 14. 48 + 14 = 62, shown
		// as 1 h 2 min.
		assertEquals("2", text(R.id.sp_opt_add_m));
		((CheckBox) opt.findViewById(R.id.sp_opt_screem_chk)).setChecked(false);
		// Unticking the screen row removes its 14 minutes, giving 48, so the hour drops to "0".
		assertEquals("0", text(R.id.sp_opt_add_h));
		assertEquals("48", text(R.id.sp_opt_add_m));

		Bundle gain = optimise();
		// The result bundle carries the recomputed hour "0" rather than the "1" shown earlier.
		assertEquals("0", gain.getString("hour"));
		assertEquals("48", gain.getString("minute"));
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		// The unticked timeout stays at ten minutes.
		assertEquals(600000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}

	@Test
	public void aTapOnAnAppIconOffersToProtectIt() {
		runningDrainer();
		open("1", "0");
		View icon = ((AutoRelineView) opt.findViewById(R.id.sp_opt_horizontalRelineView)).getChildAt(0);
		// Tapping an icon opens a confirm dialog. OK adds the app to the white list, closes the
		// dialog and hides the icon's logo.
		icon.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(BatteryRule.getWhiteArrayList().contains(DRAINER));
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, icon.findViewById(R.id.sp_opt_item_logo).getVisibility());
	}

	@Test
	public void iconsWrapToANewRowAndTheViewIsTallEnoughForIt() {
		// 316 px wide: 300 for the icons after the side margins, each 100 px plus the 8 px margin
		AutoRelineView icons = new AutoRelineView(app);
		// Two icons take 2 × 108 = 216 px of the 300. A third would need 324, so it wraps to a
		// second row below the first 40 px.
		for (int i = 0; i < 3; i++) {
			View icon = new View(app);
			icon.setMinimumWidth(100);
			icon.setMinimumHeight(40);
			icons.addView(icon);
		}
		// A height spec of 0 is UNSPECIFIED, so the view chooses its own height: two rows of 40
		// give 80.
		icons.measure(View.MeasureSpec.makeMeasureSpec(316, View.MeasureSpec.EXACTLY), 0);
		icons.layout(0, 0, icons.getMeasuredWidth(), icons.getMeasuredHeight());
		assertEquals(40, icons.getChildAt(1).getBottom());
		assertEquals(80, icons.getChildAt(2).getBottom());
		assertEquals(80, icons.getMeasuredHeight());
	}
}
