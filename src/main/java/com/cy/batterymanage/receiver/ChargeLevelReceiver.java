/*
 * Listens for battery-change broadcasts and keeps the shared battery state in IConstants up to
 * date: the percent, the charging flag and the charge type. It also passes the intent to
 * BatteryPower and forwards the raw level to a service reached by its action string. The owner
 * builds it with a context, then calls Regist to start receiving and unRegist to stop.
 */
package com.cy.batterymanage.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.common.DbChargeTime;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;

import java.text.SimpleDateFormat;

public class ChargeLevelReceiver extends BroadcastReceiver
{

	private Context context;
	private IntentFilter filter;
	private SimpleDateFormat format2;

	private static int charge_intergerPercent = -200;
	private static int nocharge_intergerPercent = -200;
	private static long charge_interval_firsttime = 0;
	private static long charge_interval_secondtime = 0;
	private static long nocharge_interval_firsttime = 0;
	private static long nocharge_interval_secondtime = 0;
	SharePrefenceUtil sp;
	private SimpleDateFormat	dateFormatGmt;

	/**
	 * Builds the BATTERY_CHANGED filter and opens the charge-time database before any broadcast
	 * can arrive. It also stamps both "first time" fields with the current moment.
	 */
	@SuppressLint("SimpleDateFormat")
	public ChargeLevelReceiver(Context context)
	{
		this.context = context;
		filter = new IntentFilter();
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		DbChargeTime.init(context);

		format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormatGmt = new SimpleDateFormat("HH");
		charge_interval_firsttime = System.currentTimeMillis();
		nocharge_interval_firsttime = System.currentTimeMillis();

	}

	/**
	 * Stops battery-change delivery to this instance; with a null context, or an exception from
	 * the unregister call, it does nothing.
	 */
	public void unRegist()
	{
		try
		{
			if (context != null){
				context.unregisterReceiver(this);
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Registers this instance for the filter built in the constructor; with a null context it does
	 * nothing.
	 */
	public void Regist()
	{
		try
		{
			if (context != null)
				context.registerReceiver(this, filter);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())){
			int level =intent.getIntExtra("level", 0);  
			int scale =intent.getIntExtra("scale", 100);
			int status =intent.getIntExtra("status", -1);
			// Uses integer division, so level 57 on scale 200 gives 5700 / 200 = 28 percent.
			IConstants.percent = (level * 100 / scale);
			// A full battery still counts as charging, so the flag stays true while the device is
			// plugged in at 100%.
			IConstants.isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
			String chargeType = "nocharge";
			// If the "plugged" extra is missing, the default is AC. An unplugged value, or any
			// type other than AC and USB, leaves "nocharge".
			int type = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
			switch (type)
			{
				case BatteryManager.BATTERY_PLUGGED_AC:
					chargeType = "ac";
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					chargeType = "usb";
					break;
			}
			IConstants.chargeType = chargeType;

			BatteryPower.leavelChange(intent);
			// Implicit intent addressed only by action; the service gets the raw level, not the
			// percent.
			Intent service = new Intent();
			service.setAction("com.cy.betteryservice");
			service.putExtra("level", level);
			context.startService(service);
		}
	}

	private void setLeftChareTime(int intergerPercent, boolean isCharging, String chargeType)
	{
	}

 
}
