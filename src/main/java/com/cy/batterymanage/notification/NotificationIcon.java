/*
 * Maps a battery percentage to one of a hundred status bar icon resources used by NotificationBar.
 */
package com.cy.batterymanage.notification;

import com.BribeNo.battery.R;

/**
 * The array holds 100 entries in ascending order, so percent 1 reads notification1 at index 0 and
 * percent 100 reads notification100 at index 99. NotificationBar.setIcon skips values of 0 or
 * below before indexing. The field is public, static and not final, so any code can replace single
 * entries or the whole array and change the icon chosen by every later setIcon call.
 */
public class NotificationIcon {
	// Status bar icons for battery levels 1..100, indexed by percent - 1
	public static int[] BatteryIcons = {
		R.drawable.notification1, R.drawable.notification2, R.drawable.notification3, R.drawable.notification4,
		R.drawable.notification5, R.drawable.notification6, R.drawable.notification7, R.drawable.notification8,
		R.drawable.notification9, R.drawable.notification10, R.drawable.notification11, R.drawable.notification12,
		R.drawable.notification13, R.drawable.notification14, R.drawable.notification15, R.drawable.notification16,
		R.drawable.notification17, R.drawable.notification18, R.drawable.notification19, R.drawable.notification20,
		R.drawable.notification21, R.drawable.notification22, R.drawable.notification23, R.drawable.notification24,
		R.drawable.notification25, R.drawable.notification26, R.drawable.notification27, R.drawable.notification28,
		R.drawable.notification29, R.drawable.notification30, R.drawable.notification31, R.drawable.notification32,
		R.drawable.notification33, R.drawable.notification34, R.drawable.notification35, R.drawable.notification36,
		R.drawable.notification37, R.drawable.notification38, R.drawable.notification39, R.drawable.notification40,
		R.drawable.notification41, R.drawable.notification42, R.drawable.notification43, R.drawable.notification44,
		R.drawable.notification45, R.drawable.notification46, R.drawable.notification47, R.drawable.notification48,
		R.drawable.notification49, R.drawable.notification50, R.drawable.notification51, R.drawable.notification52,
		R.drawable.notification53, R.drawable.notification54, R.drawable.notification55, R.drawable.notification56,
		R.drawable.notification57, R.drawable.notification58, R.drawable.notification59, R.drawable.notification60,
		R.drawable.notification61, R.drawable.notification62, R.drawable.notification63, R.drawable.notification64,
		R.drawable.notification65, R.drawable.notification66, R.drawable.notification67, R.drawable.notification68,
		R.drawable.notification69, R.drawable.notification70, R.drawable.notification71, R.drawable.notification72,
		R.drawable.notification73, R.drawable.notification74, R.drawable.notification75, R.drawable.notification76,
		R.drawable.notification77, R.drawable.notification78, R.drawable.notification79, R.drawable.notification80,
		R.drawable.notification81, R.drawable.notification82, R.drawable.notification83, R.drawable.notification84,
		R.drawable.notification85, R.drawable.notification86, R.drawable.notification87, R.drawable.notification88,
		R.drawable.notification89, R.drawable.notification90, R.drawable.notification91, R.drawable.notification92,
		R.drawable.notification93, R.drawable.notification94, R.drawable.notification95, R.drawable.notification96,
		R.drawable.notification97, R.drawable.notification98, R.drawable.notification99, R.drawable.notification100
	};
}
