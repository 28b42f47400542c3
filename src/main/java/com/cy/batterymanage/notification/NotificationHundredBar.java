/*
 * Posts a one-shot, high-priority alert that opens MainActivity, with text chosen by a type code
 * and an optional default sound. Everything is built once in the constructor, so type and sound
 * are fixed per instance; show posts the notification and stopNB removes it. Unlike
 * NotificationBar, the fields here belong to each instance, but every instance uses the same
 * notification id, so each post replaces the previous one.
 */
package com.cy.batterymanage.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.BribeNo.battery.R;
import com.cy.batterymanagement.MainActivity;

public class NotificationHundredBar {
	private NotificationManager nm;
	private Notification notification;
	private NotificationCompat.Builder mBuilder;
	private int notification_id = 1917261;
	private int _type = 0;
	private boolean _isSound = true;
	private Context _context;

	public NotificationHundredBar(Context context, int type, boolean isSound) {
		_context = context;
		_type = type;
		_isSound = isSound;
		initView();
	}

	public int getNotifcaitonHundredType() {
		return _type;
	}

	public void stopNB() {
		if (nm == null) {
			nm = (NotificationManager) _context
					.getSystemService(_context.NOTIFICATION_SERVICE);
		}
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		nm.cancel(notification_id);
	}

	@SuppressLint("NewApi")
	private void initView() {
		nm = (NotificationManager) _context
				.getSystemService(_context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(_context);
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		Intent intent = new Intent(_context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.cy.batterynotificationhun.action");
		PendingIntent contentIntent = PendingIntent.getActivity(_context, 0,
				intent, 0);

		CharSequence contentTitle = _context.getResources().getString(
				R.string.appname);
		mBuilder.setContentTitle(contentTitle)
				.setWhen(0L)
				.setContentText(getContent(_type))
				.setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.setDefaults(getSound(_isSound));
		notification = mBuilder.build();
	}

	/**
	 * Returns a mask for setDefaults: DEFAULT_SOUND when isSound is true, otherwise 0, which
	 * requests no default sound, vibration or light.
	 */
	private int getSound(boolean isSound) {
		int defTyp = 0;
		if (isSound) {
			defTyp |= Notification.DEFAULT_SOUND;
		}
		return defTyp;
	}

	private CharSequence getContent(int _type) {
		CharSequence sequence = "";
		// Type 1 selects the full text; any other value, including the default 0, selects the
		// trickle text.
		if (_type == 1) {
			sequence = _context.getResources().getString(
					R.string.noficationfull_bar);
		} else {
			sequence = _context.getResources().getString(
					R.string.noficationtrickle_bar);
		}
		return sequence;
	}

	public void show() {
		if (nm == null) {
			nm = (NotificationManager) _context
					.getSystemService(_context.NOTIFICATION_SERVICE);
		}
		nm.notify(notification_id, notification);
	}
}
