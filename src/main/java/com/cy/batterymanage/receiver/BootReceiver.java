/*
 * Starts two background services each time this receiver gets a broadcast. It does not check the
 * intent's action, so any broadcast routed here starts both services. The services are started one
 * after the other with explicit intents.
 */
package com.cy.batterymanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanage.service.BetteryWidgetService;

/**
 * 监听开机自动启用
 * 
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, BetteryService.class);
		context.startService(service);
		Intent widgetservice = new Intent(context, BetteryWidgetService.class);
		context.startService(widgetservice);
	}
}
