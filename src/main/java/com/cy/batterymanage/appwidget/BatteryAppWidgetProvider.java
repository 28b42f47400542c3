/*
 * Runs a home-screen widget with six buttons. Each click is a broadcast back to this provider
 * carrying CATEGORY_ALTERNATIVE and a "custom:<n>" URI. onReceive parses that URI and picks an
 * action: clean up, toggle wifi, toggle mobile data, switch ringer mode, toggle vibration, or open
 * MainActivity. The static idsSet collects placed widget ids for updateAllAppWidgets, and
 * IConstants.isWidgetExist mirrors whether any widget is placed. Lifecycle callbacks and every
 * received broadcast start the service bound to the "android.appwidget.action.APP_WIDGET_SERVICE"
 * action.
 */
package com.cy.batterymanage.appwidget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.BribeNo.battery.R;
import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanagement.MainActivity;
import com.cy.betterymanage.logic.BatteryInfoThread;
import com.cy.common.IConstants;
import com.cy.common.St;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BatteryAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Button codes travel as the scheme-specific part of the "custom:" URI built in
	 * getPendingIntent and parsed in onReceive. They must stay distinct and must not be -1.
	 */
	private static final int BOOST = 0;
	private static final int WIFI = 1;
	private static final int DATA = 2;
	private static final int VOLUMN = 3;
	private static final int SHAKE = 4;
	private static final int LOGO = 5;

	/**
	 * The set is static so that it outlives the separate receiver instance the system creates for
	 * each broadcast. It holds boxed Integer ids, and it lives only as long as the process.
	 */
	private static Set idsSet = new HashSet();
	private AudioManager mAudioManager;
	/**
	 * Holds the time of the last cleanup in milliseconds. While it is 0, the next BOOST click
	 * always cleans, because now minus 0 exceeds the ten-minute window.
	 */
	private static long firsttime;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Re-adding an id the set already holds changes nothing.
		for (int appWidgetId : appWidgetIds) {
			idsSet.add(appWidgetId);
		}

		IConstants.isWidgetExist = true;
		Intent intent = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
		intent.putExtra("from", "widget_clicked");
		context.startService(intent);
	}

	@Override
	@SuppressLint("NewApi")
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			idsSet.remove(appWidgetId);
		}
		// Only when the last id is removed does the flag turn false. Resetting firsttime lets the
		// next BOOST click clean at once.
		IConstants.isWidgetExist = !idsSet.isEmpty();
		firsttime = 0;
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		IConstants.isWidgetExist = true;
		Intent intent = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
		intent.putExtra("from", "widget_clicked");
		context.startService(intent);
		firsttime = 0;
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		IConstants.isWidgetExist = false;
		Intent intent = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
		// Uses the same action that onUpdate and onEnabled used to start the service.
		context.stopService(intent);
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Click intents are rebound on every broadcast, before any button is handled, so the
		// widgets keep working buttons.
		updateAllAppWidgets(context, AppWidgetManager.getInstance(context), idsSet, mAudioManager);

		if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
			Uri data = intent.getData();
			// -1 matches no case. Broadcasts without a "custom" URI, or with a non-numeric part,
			// fall to default. For example, "custom:3" parses to 3, which is VOLUMN.
			int btnid = -1;
			if (data != null && "custom".equals(data.getScheme())) {
				try {
					btnid = Integer.parseInt(data.getSchemeSpecificPart());
				} catch (NumberFormatException e) {
					btnid = -1;
				}
			}

			switch (btnid) {
			case BOOST:
				
				// Only clean up again once ten minutes have passed since the last run
				if(System.currentTimeMillis() - firsttime > 60*10*1000){
					
					AppWidgetToast.makeText(context, cleanUp(context), Toast.LENGTH_SHORT).show();
					
					// The stamp is taken after cleanUp returns, so the window counts from the end
					// of the run.
					firsttime = System.currentTimeMillis();
				}else{
					String sourcr_best = context.getResources().getString(R.string.widget_clear_best);
					AppWidgetToast.makeText(context, sourcr_best, Toast.LENGTH_SHORT).show();
				}
				
				break;

			case WIFI:
				if (IConstants.getWifiEnable(context)) {
					IConstants.setWifiStatus(context, false);
				} else {
					IConstants.setWifiStatus(context, true);
				}
				break;
			case DATA:

				if (IConstants.getMobileDataStatus(context)){
					IConstants.setMobileDataStatus(context, false);
				}else{
					IConstants.setMobileDataStatus(context, true);
				}
				break;
			case VOLUMN:

				boolean isShake1 = IConstants.getIsVibrate(mAudioManager, context);
				boolean isNormalMode = IConstants.getIsNormalMode(mAudioManager, context);

				// In silent or vibrate mode, the phone goes back to ringing. In normal mode, it
				// goes silent. Either way, the current vibrate setting is kept, and !isNormalMode
				// is always true in the first branch.
				if (!isNormalMode) {
					if (isShake1) {
						IConstants.setVibrateAndRing(mAudioManager, context, !isNormalMode);
					} else {
						IConstants.setNoVibrateAndRing(mAudioManager, !isNormalMode);
					}
				} else {
					if (isShake1) {
						IConstants.setSlientAndVibrate(mAudioManager);
					} else {
						IConstants.setSlientAndNoVibrate(mAudioManager);
					}
				}
				break;
			case SHAKE:
				boolean isShake = IConstants
						.getIsVibrate(mAudioManager, context);
				boolean isNormal = IConstants.getIsNormalMode(mAudioManager,
						context);
				// If vibration is on, it is turned off. If it is off, the phone buzzes for 100 ms
				// and then vibration is turned on. Both paths pass isNormal so the ring mode is
				// kept.
				if (isShake) {
					IConstants.setNoVibrateAndRing(mAudioManager, isNormal);
				} else {
					virbate(context);
					IConstants.setVibrateAndRing(mAudioManager, context,
							isNormal);

				}

				break;
			case LOGO:

				Intent logo_intent = new Intent(context.getApplicationContext(),
						MainActivity.class);
				// Starting an activity from a receiver's non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				logo_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(logo_intent);

				break;

			default:
				break;
			}
		}
		// Both services are started after every broadcast, including broadcasts that carry no
		// button code.
		Intent mainIntent = new Intent(context, BetteryService.class);
		context.startService(mainIntent);

		Intent mintent = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
		mintent.putExtra("from", "widget_clicked");
		context.startService(mintent);
		
		super.onReceive(context, intent);

	}

	/**
	 * Kills the background processes of the draining user apps that are not protected, and
	 * returns the message that tells how many and the minutes gained.
	 */
	public static String cleanUp(Context context) {
		BatteryInfoThread thread = new BatteryInfoThread(context);
		// run() is called directly, not start(), so the scan finishes on the calling thread before
		// getList() reads its result.
		thread.run();

		Handler mHandler = new Handler();
		mHandler.postDelayed(null, 1000);

		List<BatterySipper> list = thread.getList();
		String source = context.getResources().getString(R.string.widget_clear_toast);
		
		int sum = list.size();
		if (sum != 0) {
			// Slot 0 gets the number of apps and slot 1 gets the value BatteryRule.setAddTime
			// computes from the list.
			source = St.replaceSourceString(source, 0, String.valueOf(sum));
			source = St.replaceSourceString(source, 1, "" + BatteryRule.setAddTime(sum, list));
			return source;
		}
		return context.getResources().getString(R.string.widget_clear_best);
	}

	private void virbate(Context context) {
		Vibrator vibrato = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrato.vibrate(100);
	}

	/**
	 * Every widget gets the same layout and the same six click intents, whatever its id.
	 */
	public void updateAllAppWidgets(Context context, AppWidgetManager appWidgetManager, Set set,
			AudioManager mAudioManager) {
		Iterator it = set.iterator();
		while (it.hasNext()) {
			int appWidgetId = (Integer) it.next();
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.appwidget);

			remoteView.setOnClickPendingIntent(R.id.wight_clear, getPendingIntent(context, BOOST));
			remoteView.setOnClickPendingIntent(R.id.wight_wifi_im, getPendingIntent(context, WIFI));
			remoteView.setOnClickPendingIntent(R.id.wight_data_im, getPendingIntent(context, DATA));
			remoteView.setOnClickPendingIntent(R.id.wight_volume_im, getPendingIntent(context, VOLUMN));
			remoteView.setOnClickPendingIntent(R.id.wight_shake_im, getPendingIntent(context, SHAKE));
			remoteView.setOnClickPendingIntent(R.id.wight_logo, getPendingIntent(context, LOGO));

			appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		}
	}

	private PendingIntent getPendingIntent(Context context, int buttonId) {

		Intent intent = new Intent();
		intent.setClass(context, BatteryAppWidgetProvider.class);
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		// All six PendingIntents share request code 0 and the same component. Intent equality
		// compares the data URI, so this URI is what keeps each button's PendingIntent distinct.
		// Without it, every button would get the same intent.
		intent.setData(Uri.parse("custom:" + buttonId));
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */, intent, 0 /*
																 * no flags
																 */);
		return pi;
	}
}
