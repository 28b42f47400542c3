/*
 * Posts a dismissable notification about the top power consumers, with up to three app icons and a
 * message carrying the consumer count, and opens MainActivity when tapped. The constructor builds
 * the notification once; setValue rewrites its RemoteViews from a list of BatterySipper entries,
 * and show then posts it. Fields are static, so a newer instance replaces the notification that an
 * older one would post.
 */
package com.cy.batterymanage.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.BribeNo.battery.R;
import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanagement.MainActivity;
import com.cy.common.St;

import java.util.List;

public class NotificationComsumer {
	private static NotificationManager nm;
	private static Notification notification;
	private static int notification_id = 1917262;
	private static Context _context;

	public NotificationComsumer(Context context) {
		_context = context;
		initView();
	}

	public void stopNB() {
		if (nm != null) {
			nm.cancel(notification_id);
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		nm = (NotificationManager) _context
				.getSystemService(_context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(_context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.cy.batterynotificationconsumerBtn.action");
		// FLAG_UPDATE_CURRENT refreshes any existing PendingIntent that matches this intent; the
		// distinct action keeps it apart from the intents of the other notification classes.
		PendingIntent pendingIntent = PendingIntent.getActivity(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews view_custom = new RemoteViews(_context.getPackageName(),
				R.layout.notification_consumer);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(_context);
		mBuilder.setContent(view_custom)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher);
		notification = mBuilder.build();
		// Assigning the view again after build ensures the built notification holds the same
		// RemoteViews object that setValue later edits.
		notification.contentView = view_custom;
	}

	/**
	 * An empty list leaves the views and text unchanged. Image slots beyond the list size keep any
	 * bitmaps from an earlier call.
	 */
	public void setValue(List<BatterySipper> list) {
		String msg = _context.getResources().getString(
				R.string.notication_consumer);
		int size = list.size();
		if (size > 0) {
			if (size == 1) {
				Bitmap map1 = list.get(0).getIcon().getBitmap();
				notification.contentView.setImageViewBitmap(
						R.id.noficication_im1, map1);
				// The count is handed to St.replaceSourceString with index 0, and its result
				// becomes the label text.
				msg = St.replaceSourceString(msg, 0, "1");
				notification.contentView.setTextViewText(
						R.id.notificaiton_consumer_name, msg);
			} else if (size == 2) {
				Bitmap map1 = list.get(0).getIcon().getBitmap();
				notification.contentView.setImageViewBitmap(
						R.id.noficication_im1, map1);
				Bitmap map2 = list.get(1).getIcon().getBitmap();
				notification.contentView.setImageViewBitmap(
						R.id.noficication_im2, map2);
				msg = St.replaceSourceString(msg, 0, "2");
				notification.contentView.setTextViewText(
						R.id.notificaiton_consumer_name, msg);
			} else if (size >= 3) {
				Bitmap map1 = list.get(0).getIcon().getBitmap();
				notification.contentView.setImageViewBitmap(
						R.id.noficication_im1, map1);
				Bitmap map2 = list.get(1).getIcon().getBitmap();
				notification.contentView.setImageViewBitmap(
						R.id.noficication_im2, map2);
				Bitmap map3 = list.get(2).getIcon().getBitmap();
				notification.contentView.setImageViewBitmap(
						R.id.noficication_im3, map3);
				msg = St.replaceSourceString(msg, 0,
						String.valueOf(size));
				notification.contentView.setTextViewText(
						R.id.notificaiton_consumer_name, msg);
			}
		}
	}

	public void show() {
		if (nm != null) {
			// Any exception from posting is caught and ignored, so a failed post goes unnoticed
			// and the caller carries on.
			try {
				nm.notify(notification_id, notification);
			} catch (Exception e) {

			}
		}
	}

}
