package com.cy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.cy.common.CacheManager;
import com.cy.common.Db;
import com.cy.common.IConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test starts with no whitelist, charge records or cached values,
 * and with the app's default state, which the app keeps in statics for the life of the process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void freshState() {
		app = RuntimeEnvironment.getApplication();
		// The app opens its database once per process; the learned power per level stays.
		Db.execSQL("delete from whitelist");
		Db.execSQL("delete from chargerecord");
		Db.execSQL("delete from kv");
		CacheManager.clearAll();
		IConstants.percent = 0;
		IConstants.isCharging = false;
		IConstants.chargeType = "";
		// A fresh list each time, because the statics outlive a single test and the previous
		// test's apps would still be listed.
		IConstants.userapplist = new ArrayList<>();
		IConstants.isChargeRecord = true;
		IConstants.charge_opttime = 0;
		IConstants.isWidgetExist = false;
		IConstants.isFromCosummerNotification = false;
	}

	protected static final String DRAINER = "com.example.drainer";

	/**
	 * Installs the user app "Drainer" and runs it: its process is this JVM, so /proc has CPU time
	 * for it.
	 */
	protected void runningDrainer() {
		PackageInfo info = new PackageInfo();
		info.packageName = DRAINER;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = DRAINER;
		info.applicationInfo.nonLocalizedLabel = "Drainer";
		shadowOf(app.getPackageManager()).installPackage(info);
		// The pid must be this JVM's own, so that /proc has an entry with CPU time for it; any
		// other pid may have none.
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo(DRAINER, (int) ProcessHandle.current().pid(),
						new String[] { DRAINER })));
	}

	/** Installs Google Play, which opens market:// pages. */
	protected void installMarket() {
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		market.applicationInfo = new ApplicationInfo();
		market.applicationInfo.packageName = market.packageName;
		shadowOf(app.getPackageManager()).installPackage(market);
		ResolveInfo page = new ResolveInfo();
		page.activityInfo = new ActivityInfo();
		page.activityInfo.packageName = market.packageName;
		page.activityInfo.name = "com.android.vending.AssetBrowserActivity";
		// Only an intent for this same details URI and market package resolves to the page.
		Intent details = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
				.setPackage(market.packageName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, page);
	}

	/** The battery as the system reports it. */
	protected static Intent battery(int level, boolean charging, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		// With a scale of 100 the level reads directly as a percent: level 64 means 64%.
		intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
		intent.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
				: BatteryManager.BATTERY_STATUS_DISCHARGING);
		// Plugged 0 means on battery; callers pass 1 (AC) when charging.
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		return intent;
	}

	/** The system broadcasts the battery's state. */
	protected void report(int level, boolean charging, int plugged) {
		app.sendBroadcast(battery(level, charging, plugged));
		// Lets the receivers run before the caller asserts anything.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the clock for the given time and draws the window at 60 frames a second, as a screen
	 * would: Robolectric draws nothing by itself, and views animate only when drawn.
	 */
	protected static void frames(Activity activity, long millis) {
		View decor = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a width or height of 0, which an unlaid-out decor view can
		// report.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()),
				Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
		// One draw every 16 ms is about 60 a second: 30000 ms gives 1875 frames.
		for (long t = 0; t < millis; t += 16) {
			idleFor(16);
			decor.draw(canvas);
		}
	}
}
