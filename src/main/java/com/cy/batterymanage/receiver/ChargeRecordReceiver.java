/*
 * Records charge sessions from battery-change broadcasts. While the device charges, the first
 * broadcast of a session stores the start level and time in preferences, and later broadcasts keep
 * the latest percent in a static field. The first broadcast after charging stops hands the session
 * to SaveDateToDb, which writes a chargerecord row. The shared flag IConstants.isChargeRecord
 * switches between these two phases: true means waiting for a session to start, false means a
 * session is open. Regist and unRegist attach and detach this instance.
 */
package com.cy.batterymanage.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.cy.common.CalenderFromat;
import com.cy.common.Db;
import com.cy.common.IConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChargeRecordReceiver extends BroadcastReceiver
{

	private Context context;
	private IntentFilter filter;
	private SharedPreferences.Editor editor;
	/**
	 * The eight placeholders take year-month, day, start HH:mm, end HH:mm, status, duration text,
	 * start level and end level, in that order.
	 */
	public static String sql_charge = "insert into chargerecord (_yearmonth,_day,_starttime,_endtime,_state,_recordtime,_orilevel,_currentlevel) values (?,?,?,?,?,?,?,?)";

	private SimpleDateFormat format2;

	/**
	 * Static, so the latest charging percent is shared by every instance; -100 marks "no level
	 * seen yet".
	 */
	private static int level = -100;

	@SuppressLint("SimpleDateFormat")
	public ChargeRecordReceiver(Context context)
	{
		this.context = context;
		filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		format2 = new SimpleDateFormat("HH:mm");
		editor = context.getSharedPreferences(
				"charge_record_preference", Context.MODE_PRIVATE).edit();
	}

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
		int rawLevel;
		int sta;
		int scale;
		int type;
		boolean is = false;
		boolean isCharging;
		String str = intent.getAction();
		if ("android.intent.action.BATTERY_CHANGED".equals(str)){
			rawLevel = intent.getIntExtra("level", 0);  
			sta =intent.getIntExtra("status", -1);
			scale =intent.getIntExtra("scale", 100);
			// Plugged into AC or USB counts as charging even if status does not say so.
			type = intent.getIntExtra("plugged", -1);
			// Plugged into AC or USB counts as charging even when the status says otherwise.
			if (type == BatteryManager.BATTERY_PLUGGED_AC || type == BatteryManager.BATTERY_PLUGGED_USB){
				is = true;
			}
			int le = (rawLevel * 100 / scale);
			if (sta == BatteryManager.BATTERY_STATUS_CHARGING || sta == BatteryManager.BATTERY_STATUS_FULL) {
				isCharging = true;
			}else{
				isCharging = false;
			}
			if (isCharging || is)
			{
				if (IConstants.isChargeRecord)
				{
					// Clearing first drops the previous session's values before the new start
					// level and time are written.
					editor.clear();
					editor.putInt("charge_start_level", le);
					editor.putLong("charge_start_time", new Date().getTime());
					editor.commit();
					IConstants.isChargeRecord = false;
				}
				// Holds the most recent percent seen while charging; SaveDateToDb stores it as the
				// end level.
				if (level != le){
					level = le;
				}
			}else{
				// Only the first unplugged broadcast after a session saves it; the flag goes back
				// to true, so later broadcasts skip this step.
				if (!IConstants.isChargeRecord){
					SaveDateToDb();
					IConstants.isChargeRecord = true;
				}
			}
		}
	}
	private void SaveDateToDb()
	{
		Date date = new Date();
		SharedPreferences preferences = context.getSharedPreferences(
				"charge_record_preference", Context.MODE_PRIVATE);
		int level2 = preferences.getInt("charge_start_level", 0);
		long time = preferences.getLong("charge_start_time", 0L);
		String start_time = format2.format(time);

		long intime = date.getTime() - time;
		String endtime = format2.format(date);
		String recrodtime = CalenderFromat.convertMinute(intime);
		String recrodday = CalenderFromat.getdd();
		String dateStr = CalenderFromat.getYYYYMM();
		try
		{
			// Sessions shorter than 20 minutes (1,200,000 ms) are not stored. The finally block
			// still resets the level and the flag.
			if (intime < 1200000L){
				return;
			}
			// Status "1" marks a session that started below 20% and reached at least 90%. For
			// example, 15→95 gives "1", while 15→80 or 30→100 gives "0".
			if (level2 < 20)
			{
				if (level >= 90)
				{
					String status = "1";
					Object[] obj = new Object[] { dateStr, recrodday, start_time, endtime, status, recrodtime, level2, (level + "") };
					Db.execSQL(sql_charge, obj);
				}
				else
				{
					String status = "0";
					Object[] obj = new Object[] { dateStr, recrodday, start_time, endtime, status, recrodtime, level2, (level + "") };
					Db.execSQL(sql_charge, obj);
				}
			}
			else
			{
				String status = "0";
				Object[] obj = new Object[] { dateStr, recrodday, start_time, endtime, status, recrodtime, level2, (level + "") };
				Db.execSQL(sql_charge, obj);
			}
			level = -100;
		}
		catch (Exception e)
		{

		}finally{
			// Runs on every path, including the short-session return and a database failure, so
			// the next charge always starts a fresh session.
			level = -100;
			IConstants.isChargeRecord = true;
		}
	}
}
