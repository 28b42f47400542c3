package com.cy.batterymanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cy.batterymanage.callback.IUpdateTimeCallBack;

public class BatteryStatusReceiver extends BroadcastReceiver {

	private IUpdateTimeCallBack back;
	@Override
	public void onReceive(Context context, Intent intent) {
		 // Runs back.update() only for the custom update-time action, and only once a callback is
		 // set; any other action reaching this receiver is ignored.
		 if ("com.skywang.activity.UPDATE_TIME".equals(intent.getAction()) && back != null) {
             back.update();
		 }		
	}

}
