/*
 * Builds and updates an ongoing custom-layout notification that shows remaining time, a charge
 * percentage and a per-percent status icon, and opens MainActivity when tapped. The constructor
 * creates the Notification and its RemoteViews, then wires the click intent. Callers fill the
 * views with setTextValue and must call show to post the changes. All state lives in static
 * fields, so a new instance replaces the notification and context used by every earlier instance.
 */
package com.cy.batterymanage.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.BribeNo.battery.R;
import com.cy.batterymanagement.MainActivity;

public class NotificationBar {
	private static NotificationManager nm;
	private static Notification notification;
	private static int notification_id = 1917260;
	private static Context _context;
	/**
	 * Points at the most recently constructed instance; isRun reports true until stopNB sets it
	 * back to null.
	 */
	private static NotificationBar current;

	public NotificationBar(Context context) {
		_context = context;
		current = this;
		// initView must run before initEvent, because regClick attaches its click intent to the
		// contentView that initView creates.
		initView();
		initEvent();
	}
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}

	public boolean isRun() {
		return current != null;
	}

	public void stopNB() {
		if (nm != null) {
			nm.cancel(notification_id);
		}
		current = null;
	}

	private int percent;

	@SuppressLint("NewApi")
	private void initView() {
		nm = (NotificationManager) _context
				.getSystemService(_context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(_context);
		mBuilder.setPriority(Notification.PRIORITY_MAX);
		notification = mBuilder.build();
		notification.when = System.currentTimeMillis();
		notification.icon = R.drawable.ic_launcher;
		notification.contentView = new RemoteViews(_context.getPackageName(),
				R.layout.notification_bar);
		// FLAG_ONGOING_EVENT keeps the user from swiping this notification away; it is removed
		// here by cancelling its id in stopNB.
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
	}

	/**
	 * Only the RemoteViews change here; nothing reaches the status bar until show is called. A
	 * showType outside 1 to 3 leaves the previous label text in place.
	 */
	public void setTextValue(int time, int percent, int showType) {
		setPercent(percent);
		setIcon(percent);
		if (showType == 1) {
			notification.contentView.setTextViewText(R.id.notification_timeshow,
					_context.getResources().getString(R.string.noficationoutgo_one));
		} else if (showType == 2) {
			notification.contentView.setTextViewText(R.id.notification_timeshow,
					_context.getResources().getString(R.string.noficationoutgo_two));
		} else if (showType == 3) {
			notification.contentView.setTextViewText(R.id.notification_timeshow,
					_context.getResources().getString(R.string.noficationoutgo_three));
		}
		// time is split into hours and minutes: 135 gives 2 and 15, while 45 gives 0 and 45 and
		// hides the hour views below.
		int hour = time / 60;
		int minute = time % 60;
		notification.contentView.setTextViewText(R.id.notification_hour_tv,
				String.valueOf(hour));
		notification.contentView.setTextViewText(R.id.notification_minute_tv,
				String.valueOf(minute));
		if (hour == 0) {
			notification.contentView.setViewVisibility(R.id.notification_hours,
					View.GONE);
			notification.contentView.setViewVisibility(
					R.id.notification_hour_tv, View.GONE);
		} else {

			notification.contentView.setViewVisibility(R.id.notification_hours,
					View.VISIBLE);
			notification.contentView.setViewVisibility(
					R.id.notification_hour_tv, View.VISIBLE);
		}
		if (minute == 0) {
			notification.contentView.setViewVisibility(
					R.id.notification_minutes, View.GONE);
			notification.contentView.setViewVisibility(
					R.id.notification_minute_tv, View.GONE);
		} else {
			notification.contentView.setViewVisibility(
					R.id.notification_minutes, View.VISIBLE);
			notification.contentView.setViewVisibility(
					R.id.notification_minute_tv, View.VISIBLE);
		}
		notification.contentView.setTextViewText(
				R.id.notification_currentcharge_tv, percent + "%");
	}

	private void setIcon(int percent) {
		// Percent 1 to 100 selects index 0 to 99; zero or a negative value keeps the icon already
		// set.
		if (percent > 0) {
			notification.icon = NotificationIcon.BatteryIcons[percent - 1];
		}
	}
	
	private void initEvent() {
		regClick(R.id.notification_main);
	}
	
	private void regClick(int btnId) {
		Intent intent = new Intent(_context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.cy.batterynotification.action");
		PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, intent, 0);
		notification.contentIntent = contentIntent;
		notification.contentView.setOnClickPendingIntent(btnId, contentIntent);
	}

	public void show() {
		if (nm == null) {
			nm = (NotificationManager) _context
					.getSystemService(_context.NOTIFICATION_SERVICE);
		}
		// Posting again under the same id replaces the shown notification in place.
		nm.notify(notification_id, notification);
	}

}
