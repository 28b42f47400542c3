package com.cy.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.cy.batterymanagement.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, and does the host's part only: it starts the
 * activities and services that the app asks for, runs the splash's delayed start, prints what it
 * started and saves a PNG of each screen shown under target/. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private int screens = 0;
	/** One instance per service, as the system keeps it: later starts reach its onStartCommand. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device's battery: the system keeps its state as a sticky broadcast.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Level over scale is 76 of 100: 76%, discharging and unplugged.
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 76);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, 0);
		// Sent before any activity starts, so a sticky read or receiver registered during setup
		// already gets this state.
		app.sendStickyBroadcast(battery);
		// setup() runs create, start, post-create, resume and visible.
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		System.out.println("started activity " + splash.getClass().getName());
		// Saved before idling, so the picture shows the splash as it stands before the delayed
		// start.
		save(splash);
		startServices(app);
		// The splash posts its start of MainActivity 1.5 s after onCreate.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Each call removes the intent it returns, so every start is handled once; the loop ends
		// when no activity asks for another.
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null) {
			Class<?> cls = Class.forName(next.getComponent().getClassName());
			// The intent is passed on, so the activity reads the same extras it was started with.
			Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
			System.out.println("started activity " + cls.getName());
			// Runs what the new activity posted during setup before its screen is saved.
			shadowOf(Looper.getMainLooper()).idle();
			save(activity);
			// Services this activity asked for while being set up.
			startServices(app);
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	/**
	 * Starts each service the app asked for, resolving the ones asked for by action.
	 */
	private void startServices(Application app) throws Exception {
		ShadowApplication shadow = shadowOf(app);
		Intent intent;
		// Each call removes the intent it returns, so every start request is handled once.
		while ((intent = shadow.getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				// Resolved through the manifest's intent filters, as the system resolves an
				// implicit start.
				ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
				component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			}
			ServiceController<? extends Service> service = services.get(component.getClassName());
			// Created once per class; later intents for it reach only onStartCommand.
			if (service == null) {
				Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
				service = Robolectric.buildService(cls, intent).create();
				services.put(component.getClassName(), service);
				System.out.println("started service " + cls.getName());
			}
			// Flags 0: a plain start, not a redelivery or retry.
			service.withIntent(intent).startCommand(0, services.size());
		}
	}

	private void save(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Sized to the laid-out decor, which is the emulated screen size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Files go into target/, which must already exist; the counter keeps them in start order,
		// such as screen-1-WelcomeActivity.png.
		File file = new File("target", "screen-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}
}
