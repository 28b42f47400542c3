/*
 * Exercises the home-screen widget from the provider to the drawn view and its buttons. The
 * provider's onUpdate marks that a widget exists and starts BetteryWidgetService. Delivering that
 * start makes the service build remoteView from the saved mode, the remaining time and the ringer,
 * vibrate and Wi-Fi states. The set-up has to come first, because the drawn text and icons are
 * compared against it: mode 3, Wi-Fi on, normal ringer at volume 5, and an unplugged level 60 with
 * an estimated remaining time. An update broadcast then sets the button intents, and each click is
 * checked through the system services, the toast or the started activity.
 */
package com.cy.batterymanage.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.AppTest;
import com.cy.batterymanage.appwidget.BatteryAppWidgetProvider;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanagement.MainActivity;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

	private static int icon(View widget, int id) {
		// Compares icons by the resource id their drawable was created from, as recorded by
		// Robolectric.
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theWidgetShowsTheModeTimeLeftAndStatesAndItsButtonsWork() throws Exception {
		new SharePrefenceUtil(app, "charge_time").setLastModeType(3);
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		BatteryPower.leavelChange(battery(60, false, 0));
		// until the battery's charge per level is first estimated
		for (int i = 0; i < 500 && BatteryPower.getBatteryPower().getRemainingTime() <= 0; i++) {
			Thread.sleep(20);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ShadowAppWidgetManager widgets = shadowOf(manager);
		int id = widgets.createWidget(BatteryAppWidgetProvider.class, R.layout.appwidget);
		ServiceController<BetteryWidgetService> service = Robolectric.buildService(BetteryWidgetService.class).create();
		// Cleared so the next started service is the one onUpdate asks for.
		shadowOf(app).clearStartedServices();
		// the launcher adds the widget
		widgets.getAppWidgetProviderFor(id).onUpdate(app, manager, new int[] { id });
		assertTrue(IConstants.isWidgetExist);
		Intent draw = shadowOf(app).getNextStartedService();
		assertEquals("widget_clicked", draw.getStringExtra("from"));
		// Delivering this start to the created service is what fills remoteView.
		service.withIntent(draw).startCommand(0, 1);

		View drawn = service.get().remoteView.apply(app, null);
		// Mode 3 is drawn as "Super saving mode". The minutes field shows the minutes within the
		// hour, as in the notification.
		assertEquals("Super saving mode", ((TextView) drawn.findViewById(R.id.wight_mode)).getText().toString());
		int minutes = BatteryPower.getBatteryPower().getRemainingTime() / 60;
		assertEquals(String.valueOf(minutes % 60), ((TextView) drawn.findViewById(R.id.wight_minute)).getText().toString());
		assertEquals(R.drawable.wight_volumn_on, icon(drawn, R.id.wight_volume_im));
		// A normal ringer gives volume on and vibrate off, and Wi-Fi was enabled, so its icon is
		// on.
		assertEquals(R.drawable.wight_shake_off, icon(drawn, R.id.wight_shake_im));
		assertEquals(R.drawable.wight_wifi_on, icon(drawn, R.id.wight_wifi_im));

		// the buttons' intents are set on every update the provider receives
		app.sendBroadcast(new Intent("com.skywang.widget.UPDATE_ALL"));
		idle();
		// Clicks go to the view Robolectric holds for this widget id, so they fire the intents the
		// update broadcast attached.
		View widget = widgets.getViewFor(id);
		widget.findViewById(R.id.wight_wifi_im).performClick();
		idle();
		// The Wi-Fi button switches Wi-Fi off, and the volume button then sets the ringer to
		// silent.
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		widget.findViewById(R.id.wight_volume_im).performClick();
		idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		widget.findViewById(R.id.wight_clear).performClick();
		idle();
		// The clear button shows the custom toast with the best-state message, and the logo opens
		// MainActivity.
		assertEquals(app.getString(R.string.widget_clear_best), ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.wight_toast_tv)).getText().toString());
		widget.findViewById(R.id.wight_logo).performClick();
		idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
