package com.cy.batterymanage.fragment;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanage.activity.SavePowerIntelligenceActivity;
import com.cy.batterymanagement.LightActivity;
import com.cy.batterymanagement.MainActivity;
import com.cy.batterymanagement.SavePowerOpActivity;
import com.cy.batterymanagement.SavePowerResultActivity;
import com.cy.batterymanagement.SetActivity;
import com.cy.common.SharePrefenceUtil;

import net.simonvt.menudrawer.drawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests MainActivity's save tab. It covers the level and time left reported through the battery
 * service, and the scan that grades the settings Good, Fair or Poor and then opens the
 * optimisation or its result. It also covers the drawer's toggles and the links to the settings
 * and smart-saving screens. The scan runs by itself on the day's first start; scannedToday()
 * stores today's date under "IsFistStart" so the scan waits for a tap. Views animate only through
 * frames(), so each scan is drawn through 30 s of clock.
 */
public class SaveTabTest extends AppTest {

	/**
	 * Each test sets this; text() and shown() read it.
	 */
	private MainActivity main;

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void levelAndTimeLeftFollowTheServiceReport() throws Exception {
		// The service is created so it can handle the battery broadcast sent next.
		Robolectric.buildService(BetteryService.class).create();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.sendBroadcast(battery(64, false, 0));
		idle();
		// Polls up to 200 times at 50 ms, refreshing BatteryPower each time, until the tab shows
		// 64.
		for (int i = 0; i < 200 && !"64".equals(text(R.id.savepower_currentcharge_tv)); i++) {
			BatteryPower.getBatteryPower().reflash();
			Thread.sleep(50);
			idle();
		}
		assertEquals("64", text(R.id.savepower_currentcharge_tv));
		// Time left is in seconds: 7500 s is 125 min, shown as 2 h and 5 min.
		int minutes = BatteryPower.getBatteryPower().getRemainingTime() / 60;
		assertTrue(minutes > 0);
		assertEquals(String.valueOf(minutes / 60), text(R.id.savepower_hour_tv));
		assertEquals(String.valueOf(minutes % 60), text(R.id.savepower_minute_tv));
	}

	@Test
	public void firstScanOfTheDayRunsByItselfAndATapOnItsVerdictOpensTheOptimisation() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After 1 s the day's first scan is already running without a tap, and with default
		// settings it ends Poor.
		idleFor(1000);
		assertTrue(shown(R.id.savepower_run_ll));
		frames(main, 30000);
		assertTrue(shown(R.id.savepower_addtime_ll));
		assertEquals("Poor", text(R.id.savepower_loadfinish_tv));

		// The verdict row opens SavePowerOpActivity after a delay, and the hours it shows go in
		// the "savetime" bundle.
		main.findViewById(R.id.savepower_addtime_ll).performClick();
		idleFor(800);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SavePowerOpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(text(R.id.savepower_hour_tv), next.getBundleExtra("savetime").getString("hour"));
	}

	@Test
	public void leavingBeforeTheTappedScreenOpensCancelsIt() {
		// The activity is destroyed within that delay, so nothing has started even after 1 s.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.savepower_addtime_ll).performClick();
		controller.pause().stop().destroy();
		idleFor(1000);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private void scannedToday() {
		// Stores today in yyyyMMdd form so the tab does not start the scan by itself.
		new SharePrefenceUtil(app, "IsFistStart").setFirstStart(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	@Test
	public void laterScanGivesTheVerdictForWifiBluetoothAndTimeoutThenOpensTheOptimisation() {
		scannedToday();
		// Wi-Fi connected, Bluetooth off, screen timeout 30 s: all three favourable
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no automatic scan the start row is shown, and tapping it runs the scan.
		assertTrue(shown(R.id.savepower_ll));

		main.findViewById(R.id.savepower_ll).performClick();
		assertTrue(shown(R.id.savepower_run_ll));
		frames(main, 30000);
		assertEquals("Good", text(R.id.savepower_loadfinish_tv));
		// A Good verdict opens the optimisation by itself.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SavePowerOpActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wifiOnButNotConnectedMakesTheVerdictFairAndARecentOptimisationOpensItsResult() {
		scannedToday();
		// Robolectric's Wi-Fi is available and not connected; timeout 30 s, Bluetooth off
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		// A recent optimisation time under "isopttime" makes the scan open the result screen
		// instead.
		app.getSharedPreferences("isopttime", 0).edit().putLong("opttime", System.currentTimeMillis()).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.savepower_ll).performClick();
		frames(main, 30000);
		assertEquals("Fair", text(R.id.savepower_loadfinish_tv));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SavePowerResultActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Index 1 of the compound drawables is the top one, and its resource id tells which icon is
	 * shown.
	 */
	private int topIcon(int id) {
		return shadowOf(((TextView) main.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private String nextStartedAction() {
		return shadowOf(app).getNextStartedActivity().getAction();
	}

	@Test
	public void drawerTogglesSwitchTheSettingsAndTheirIcons() {
		// Timeout 15 s, Wi-Fi on and a normal ringer, so each toggle's change can be seen.
		scannedToday();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MenuDrawer drawer = (MenuDrawer) main.findViewById(R.id.drawer);
		assertFalse(drawer.isMenuVisible());
		// The tip row opens the drawer.
		main.findViewById(R.id.mContent_tip_ll).performClick();
		assertTrue(drawer.isMenuVisible());
		assertEquals(R.drawable.wifi_press, topIcon(R.id.save_head_wifi));
		assertEquals(R.drawable.lock_15s, topIcon(R.id.save_head_lock));

		main.findViewById(R.id.save_head_wifi).performClick();
		assertFalse(wifi.isWifiEnabled());
		// The icon follows the Wi-Fi state broadcast rather than the click, so the broadcast is
		// sent here.
		main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		idle();
		assertEquals(R.drawable.wifi_default, topIcon(R.id.save_head_wifi));

		// The lock toggle moves the timeout from 15 s to 30 s.
		main.findViewById(R.id.save_head_lock).performClick();
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(R.drawable.lock_30s, topIcon(R.id.save_head_lock));

		// From normal, the sound toggle goes to silent and says so.
		main.findViewById(R.id.save_head_sound).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("Silent", text(R.id.save_head_sound));
		assertEquals(R.drawable.sound_level0, topIcon(R.id.save_head_sound));

		// From vibrate, the shake toggle turns vibration off and leaves the ringer silent.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		main.findViewById(R.id.save_head_shake).performClick();
		assertEquals(R.drawable.shake_default, topIcon(R.id.save_head_shake));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		// A device with a camera but no flash: the screen is the torch
		FeatureInfo camera = new FeatureInfo();
		camera.name = PackageManager.FEATURE_CAMERA;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(camera);
		// Without a flash the torch opens LightActivity with the window at full brightness.
		main.findViewById(R.id.save_head_light).performClick();
		Intent torch = shadowOf(app).getNextStartedActivity();
		assertEquals(LightActivity.class.getName(), torch.getComponent().getClassName());
		LightActivity light = Robolectric.buildActivity(LightActivity.class, torch).setup().get();
		assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
		// With a flash the camera is the torch, and it is let go once the torch is off
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
		main.findViewById(R.id.save_head_light).performClick();
		assertEquals(R.drawable.light_press, topIcon(R.id.save_head_light));
		// The camera the fragment keeps in m_Camera while lit must be released by the second tap.
		Camera flashCamera = ReflectionHelpers.getField(main.fragments.get(0), "m_Camera");
		main.findViewById(R.id.save_head_light).performClick();
		assertTrue(shadowOf(flashCamera).isReleased());
		// Airplane mode and GPS each open a system settings page.
		main.findViewById(R.id.save_head_flymode).performClick();
		assertEquals(Settings.ACTION_SETTINGS, nextStartedAction());
		main.findViewById(R.id.save_head_gps).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStartedAction());

		// The drawer tip closes the drawer again.
		main.findViewById(R.id.drawer_tip).performClick();
		assertFalse(drawer.isMenuVisible());
	}

	@Test
	public void settingsAndSmartSavingOpenTheirScreens() {
		scannedToday();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The settings and smart-saving rows each start their own screen.
		main.findViewById(R.id.tab_save_set).performClick();
		assertEquals(SetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.savepower_intelligence_ll).performClick();
		assertEquals(SavePowerIntelligenceActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
