/*
 * Posts a dismissable low-battery warning that opens MainActivity, with a title whose appended
 * "20%!" is rendered in red through Html.fromHtml. The constructor builds the notification once;
 * show posts it under its own id and stopNB cancels it.
 */
package com.cy.batterymanage.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import com.BribeNo.battery.R;
import com.cy.batterymanagement.MainActivity;

public class NotificationLowWaringBar {
	private NotificationManager nm;
	private Notification notification;
	private NotificationCompat.Builder mBuilder;
	private int notification_id = 1917263;
	private int _type = 0;
	private Context _context;

	public NotificationLowWaringBar(Context context) {
		_context = context;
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
		// The cancel works by id alone; the added auto-cancel flag only affects this object if
		// show posts it again.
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
		intent.setAction("com.cy.batterynotificationlowwarning.action");
		PendingIntent contentIntent = PendingIntent.getActivity(_context, 0,
				intent, 0);
		CharSequence contentTitle = _context.getResources().getString(
				R.string.notification_lowerwarning);
		// The percentage in the title is fixed text in the markup and is not read from the
		// battery, so the title always ends in 20%!.
		Spanned title = Html.fromHtml(contentTitle
				+ "<font color=\"red\" size =\"" + 16 + "\">20%" + "!"
				+ "</font>");
		CharSequence content = _context.getResources().getString(
				R.string.notification_lowerwaring_content);
		// The setPriority call in this chain overrides the PRIORITY_HIGH set earlier, so the built
		// notification uses PRIORITY_DEFAULT.
		mBuilder.setContentTitle(title).setWhen(0L).setContentText(content)
				.setSmallIcon(R.drawable.ic_launcher)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setContentIntent(contentIntent).setAutoCancel(true);
		notification = mBuilder.build();
	}

	public void show() {
		if (nm == null) {
			nm = (NotificationManager) _context
					.getSystemService(_context.NOTIFICATION_SERVICE);
		}
		nm.notify(notification_id, notification);
	}
}
