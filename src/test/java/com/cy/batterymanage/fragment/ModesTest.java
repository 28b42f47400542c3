package com.cy.batterymanage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.adapter.SaveModeAdapter;
import com.cy.batterymanage.yourmode.ScreenActivity;
import com.cy.batterymanage.yourmode.YourModeActivity;
import com.cy.batterymanagement.MainActivity;
import com.cy.common.SharePrefenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the save-mode tab of MainActivity: which of its three modes is ticked, what applying super
 * saving does to the system settings, and how the custom mode screens pass their settings back.
 * SaveModeAdapter.isSelected is static, and its entries show which mode is ticked; applying a mode
 * moves the tick. Settings are read back from Settings.System, with -1 for an unset value.
 */
public class ModesTest extends AppTest {
	private MainActivity main;

	/**
	 * Builds MainActivity, opens the save-mode tab and returns its list. It sets main, so tests
	 * that use main call it first.
	 */
	private ListView modeList() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_SaveMode).performClick();
		idle();
		return (ListView) main.findViewById(R.id.savemode_list);
	}

	private static int setting(String name) {
		return Settings.System.getInt(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), name, -1);
	}

	@Test
	public void superSavingListsWhatItChangesAndOkAppliesAndTicksIt() {
		// Wi-Fi starts on so the mode turning it off can be seen.
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		ListView modes = modeList();
		assertEquals(3, modes.getAdapter().getCount());
		assertTrue(SaveModeAdapter.isSelected.get(1));

		// Row 1 opens a dialog that names the mode and lists seven changes.
		shadowOf(modes).performItemClick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Super saving mode", ((TextView) dialog.findViewById(R.id.savemode_name)).getText().toString());
		assertEquals(7, ((ListView) dialog.findViewById(R.id.savemode_item_list)).getAdapter().getCount());

		dialog.findViewById(R.id.dialog_savemode_btn_ok).performClick();
		assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		// Brightness is 16% of the 0-255 range: 16 * 255 / 100 is 40 in integer arithmetic.
		assertEquals(16 * 255 / 100, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, app.getSystemService(AudioManager.class).getRingerMode());
		// The mode is recorded as type 3, and the tick moves from entry 1 to entry 3.
		assertEquals(3, new SharePrefenceUtil(app, "charge_time").getLastModeType());
		assertTrue(SaveModeAdapter.isSelected.get(3));
		assertFalse(SaveModeAdapter.isSelected.get(1));
	}

	@Test
	public void theCustomModeAppliesItsRowsAndHandsAutoBrightnessBackToTheTab() {
		// Manual brightness at 128 with Wi-Fi on, so each change from the custom mode can be told
		// apart.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		ListView modes = modeList();
		// Row 0 starts YourModeActivity for a result, and the request intent is kept so the result
		// can be delivered back later.
		shadowOf(modes).performItemClick(0);
		Intent toCustom = shadowOf(main).getNextStartedActivityForResult().intent;
		YourModeActivity custom = Robolectric.buildActivity(YourModeActivity.class, toCustom).setup().get();
		ListView rows = (ListView) custom.findViewById(R.id.yourmode_list);
		assertEquals(8, rows.getAdapter().getCount());

		// screen timeout: 30 s from the dialog
		shadowOf(rows).performItemClick(1);
		idle();
		ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yourmode_list);
		// Position 1 in the timeout dialog is 30 s, as the assertion below checks.
		shadowOf(times).performItemClick(1);
		// Wi-Fi: off
		shadowOf(rows).performItemClick(3);
		// brightness: automatic, from ScreenActivity
		shadowOf(rows).performItemClick(0);
		// Brightness is set through ScreenActivity for a result: ticking auto and pressing OK sets
		// its result intent, which receiveResult hands back to the custom screen.
		Intent toScreen = shadowOf(custom).getNextStartedActivityForResult().intent;
		ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).setup().get();
		((CheckBox) screen.findViewById(R.id.yourmode_light_chk)).setChecked(true);
		screen.findViewById(R.id.dialog_yourmodescreen_ok).performClick();
		shadowOf(custom).receiveResult(toScreen, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

		// OK applies the rows: the timeout becomes 30 s, Wi-Fi goes off, and the stored screen
		// status begins with 1,101,30000.
		custom.findViewById(R.id.yourmode_btn_ok).performClick();
		assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		String status = new SharePrefenceUtil(app, "charge_time").getInitScreenLightStatus();
		assertTrue(status, status.startsWith("1,101,30000,"));

		// Auto brightness goes on only after MainActivity gets the custom screen's result.
		shadowOf(main).receiveResult(toCustom, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		// the manual level, read before auto went on, stays in the system's range (0-255)
		int brightness = setting(Settings.System.SCREEN_BRIGHTNESS);
		assertTrue(String.valueOf(brightness), brightness > 100 && brightness <= 255);
		// Afterwards entry 1 is ticked again.
		assertTrue(SaveModeAdapter.isSelected.get(1));
	}

	@Test
	public void autoBrightnessTurnedOnElsewhereKeepsTheManualLevelInRange() throws Exception {
		// Auto brightness is set outside the app, on top of a manual level of 128.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the main screen follows the brightness mode once a second
		Thread.sleep(1500);
		// Idling then runs any work that reached the main looper during the wait.
		idle();
		int brightness = setting(Settings.System.SCREEN_BRIGHTNESS);
		assertTrue(String.valueOf(brightness), brightness > 100 && brightness <= 255);
	}
}
