/*
 * Watches battery-change broadcasts and forwards a change to a service, found by its action
 * string, only when the raw level differs from the last one seen. The percent, charging flag and
 * plug type go out in a Bundle stored under the extra "bettery". Regist and unRegist attach and
 * detach this instance.
 */
package com.cy.batterymanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

public class PowerConnectionReceiver extends BroadcastReceiver{

	private Context context;
	private IntentFilter filter;
	/**
	 * Last raw level this instance forwarded; -100 makes sure the first broadcast is always
	 * forwarded.
	 */
	private int le = -100;
	public PowerConnectionReceiver(Context context){
		this.context = context;
		filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
	}
	public void unRegist(){
		try{
			if (context != null){
				context.unregisterReceiver(this);
			}
		} catch (Exception e) {}
		
	}
	public void Regist() {
		try {
			if (context != null) {
				context.registerReceiver(this, filter);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		int percent;
		boolean isCharging = false;
		String type;
		int status;
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())){
			int level =intent.getIntExtra("level", 0);
			int scale =intent.getIntExtra("scale", 100);
			// Broadcasts that only change status, plug or temperature at the same level are
			// dropped here.
			if (le != level) {
				le = level;
				percent = (level * 100 / scale); 
				status =intent.getIntExtra("status", -1);
				if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL){
					isCharging = true;
				}
				type = "";
				// A missing extra defaults to AC. Unplugged or other plug types leave type as the
				// empty string.
				int intExtra = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
				switch (intExtra)
				{
					case BatteryManager.BATTERY_PLUGGED_AC:
						type = "AC";
						break;
					case BatteryManager.BATTERY_PLUGGED_USB:
						type = "USB";
						break;
				}

				Intent service = new Intent();
				service.setAction("com.cy.betteryservice");
		        Bundle b = new Bundle();//存放数据
		        b.putBoolean("ischarge",isCharging);
		        b.putInt("percent",percent);
		        b.putString("chargetype", type);
		        service.putExtra("bettery", b);
				context.startService(service);
			}
		}
	}
}
