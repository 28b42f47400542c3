package com.cy.batterymanage.logic.battery;

import android.os.BatteryManager;

import com.cy.common.Db;
import com.cy.common.Json;
import com.cy.common.St;

import java.util.ArrayList;
import java.util.List;

/**
 * Learns seconds-per-level charging speed separately for AC and USB, storing them in Db under
 * plugged_ac / plugged_usb.
 */
public class ChargeStateMonitor {

	private static ChargeStateMonitor monitor;

	private int lastPlugged = -1;
	private int lastLevel = -1;

	private int _pluginState;

	/**
	 * 
	 * plugged 电池的充电状态，电池充电时的插电方式。 AC-----plugged==1 , USB-----plugged==2
	 * 
	 */
	private List<Json> levelChangeLog = new ArrayList<Json>();

	protected static ChargeStateMonitor getMonitor() {
		if (monitor == null)
			monitor = new ChargeStateMonitor();
		return monitor;
	}

	protected void leavelChange(int level, int pluginState) {
		operateLevelChange(level, pluginState);
		operatePlugged(pluginState);
	}

	Json plugData = new Json();

	private void operateLevelChange(int level, int pluginState) {
		this._pluginState = pluginState;
		// Only rising levels while plugged are logged; the first reading or a drop just resets the
		// baseline.
		if (lastLevel != level && _pluginState != 0) {
			if (lastLevel == -1 || lastLevel > level) {
				lastLevel = level;
				return;
			} else {
				levelChangeLog.add(Json.newJson("level", String.valueOf(level),
						"time", String.valueOf(St.getTime())));
				savePluggSpeed(getKey(_pluginState));
				lastLevel = level;
			}
		}
	}

	private void savePluggSpeed(String type) {
		if (levelChangeLog.size() >= 2) {
			// Elapsed time is measured from the entry before the one just added.
			Json level = levelChangeLog.get(levelChangeLog.size() - 2);
			Db.setValue(type, String.valueOf((St.getTime() - level
					.getLong("time")) / 1000));
		}
	}

	/**
	 * 获取充电速度，单位：秒
	 */
	protected int getPluggSpeed() {
		int speed = St.toInteger(Db.getValue(getKey(_pluginState)));
		if (speed == 0)
			speed = getDefaultSpeed(_pluginState);
		return speed;
	}

	private int getDefaultSpeed(int _pluginState) {
		// Fallback speeds when nothing is stored: 90 s per level on USB, 77 s otherwise.
		return _pluginState == BatteryManager.BATTERY_PLUGGED_USB ? 90 : 77;
	}

	private String getKey(int blugged) {
		// Keys on the _pluginState field rather than the argument; any state other than AC maps to
		// usb.
		return "plugged_" + (_pluginState == BatteryManager.BATTERY_PLUGGED_AC ? "ac" : "usb");
	}

	private void operatePlugged(int plugged) {

		// A new charger clears the log.
		if (lastPlugged != plugged && plugged != 0) {
			init();
		}
		lastPlugged = plugged;
	}

	private void init() {
		levelChangeLog = new ArrayList<Json>();
	}
}
