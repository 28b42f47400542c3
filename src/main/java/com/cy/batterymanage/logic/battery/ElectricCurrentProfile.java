/*
 * Estimates the device's current draw by adding per-component values taken from the platform
 * PowerProfile. A background thread checks Bluetooth, CPU and WiFi every second and stores each
 * value under its PowerType ordinal in powers. getElectricCurrent adds these values to a base of
 * 100. getNominalPower converts the profile's battery capacity from mAh into mA-seconds.
 */
package com.cy.batterymanage.logic.battery;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.android.internal.os.PowerProfile;
import com.cy.common.CyApplication;
import com.cy.common.Debug;
import com.cy.common.St;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
class ElectricCurrentProfile {

	private enum PowerType {
		CPU, WIFI, BLUETOOTH, SCREEN, RecVideo
	}

	/**
	 * One entry per component, overwritten on each check; reads and writes lock on this.
	 */
	HashMap<Integer, Integer> powers = new HashMap<Integer, Integer>();
	private int index = 0;
	PowerProfile powerProfile = new PowerProfile(CyApplication.getContext());
	WifiManager wm;
	private BluetoothAdapter mBluetoothAdapter;

	protected ElectricCurrentProfile() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				loopCheck();
			}
		}).start();

	}

	// 标称电量
	protected long getNominalPower() {
		Debug.outPutLog("标称电量:" + powerProfile.getBatteryCapacity());
		// 由mAh转化为mA/S
		return (long) (powerProfile.getBatteryCapacity()) * 3600;
	}

	/**
	 * 当前电流
	 */
	protected long getElectricCurrent() {
		int p = 100;// 基础电流
		synchronized (this) {
			// The writers in loopCheck take the same lock.
			for (int power : powers.values()) {
				p += power;
			}
		}
		// Falls back to 40 only when the total comes to 0.
		return p == 0 ? getDefault() : p;
	}

	private long getDefault() {
		return 40;
	}

	private void loopCheck() {
		while (true) {

			checkBLUETOOTH();
			checkCPU();
			checkRecVideo();
			checkSCREEN();
			checkWIFI();
			St.sleep(1000);
		}
	}

	/**
	 * CPU current, refreshed every 600 checks
	 */
	private void checkCPU() {
		// Counts loop passes, so the CPU value is first stored after 600 passes and then refreshed
		// every 600.
		index++;
		if (index >= 10 * 60) {
			index = 0;
			float percent = St.getCpuUse();
			// Example: a cpu.active value of 200 at 30% use gives 60; results below 1 are stored
			// as 40.
			int p = (int) (powerProfile.getAveragePower("cpu.active") * percent / 100);
			synchronized (this) {
				powers.put(PowerType.CPU.ordinal(), p < 1 ? 40 : p);
			}
			Debug.outPutLog("CPU百分比:" + percent);
		}
	}

	/**
	 * WiFi current, a quarter of the profile value
	 */
	private synchronized void checkWIFI() {
		if (wm == null)
			wm = (WifiManager) CyApplication.getContext().getSystemService(
					Context.WIFI_SERVICE);
		// Any state other than disabled uses "wifi.active". For example, a value of 120 becomes
		// 30, and results below 1 are stored as 10.
		double s = powerProfile.getAveragePower(wm.getWifiState() != WifiManager.WIFI_STATE_DISABLED ? "wifi.active"
				: "wifi.on");
		int p = (int) (s * 0.25);
		powers.put(PowerType.WIFI.ordinal(), p < 1 ? 10 : p);
	}

	/**
	 * Bluetooth current from the profile
	 */
	private synchronized void checkBLUETOOTH() {
		if (mBluetoothAdapter == null)
			try {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} catch (Exception e) {
			}

		// With no adapter, Bluetooth adds nothing to the total.
		if (mBluetoothAdapter != null)
			powers.put(
					PowerType.BLUETOOTH.ordinal(),
					(int) powerProfile
							.getAveragePower((mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) ? "bluetooth.active"
									: "bluetooth.on"));

	}

	private void checkSCREEN() {

	}

	private void checkRecVideo() {

	}

}
