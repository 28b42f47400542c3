/*
 * Measures the charge used per battery level while unplugged. A thread adds one current sample to
 * points every second. When the level drops by exactly one, the sum of the samples is stored for
 * that level through BatteryPowerRule. getDumpPower estimates the remaining charge as the stored
 * amounts for levels below the current one minus what has been sampled since the last level
 * change. Level and plug state are static and set by leavelChange.
 */
package com.cy.batterymanage.logic.battery;

import com.cy.common.Debug;
import com.cy.common.St;

import java.util.ArrayList;

class ElectricityManager {

	// 记录一组数据
	private ArrayList<Long> points = new ArrayList<Long>();

	private static int lastLeavel = -1;

	private static ElectricityManager quantityManager;

	private static int currentLeavel = -1;
	private static int pluginState = 0;

	private Thread quantityThread;
	ElectricCurrentProfile current;
	boolean isFirstSave = true;

	protected ElectricityManager(ElectricCurrentProfile _current) {
		this.current = _current;
		// The static leavelChange forwards level changes to this instance.
		quantityManager = this;
		quantityThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Seeds the table with even per-level amounts before sampling starts.
				BatteryPowerRule.initPower(current.getNominalPower());
				loopCheck();
			}
		});
		quantityThread.start();
	}

	protected long getDumpPower() {
		return BatteryPowerRule.getPowerLeave(currentLeavel)
				- getCurrentPowerSum();
	}

	// 这个只在不充电的时候使用
	private void loopCheck() {
		while (true) {

			St.sleep(1000);

			// Samples are taken only while unplugged; being plugged in with samples present clears
			// them and the first-save flag.
			if (pluginState == 0) {
				synchronized (this) {
					points.add(current.getElectricCurrent());
					Debug.outPutLog(points.toString());
				}
			} else if (points.size() > 0) {
				resetDataAndFlag();
			}
		}
	}

	private void resetDataAndFlag() {
		points = new ArrayList<Long>();
		lastLeavel = -1;
		isFirstSave = true;
	}

	protected static void leavelChange(int level, int _pluginState) {
		pluginState = _pluginState;
		currentLeavel = level;
		if (quantityManager != null) {
			if (lastLeavel == -1)
				lastLeavel = level;
			quantityManager.doLeavelChange(level);
		}
	}

	private void doLeavelChange(int level) {
		if (level != lastLeavel)
			synchronized (quantityManager) {
				// Only a drop of exactly one level is saved; any other change just restarts
				// sampling.
				if (level == lastLeavel - 1)
					save(level);
				lastLeavel = level;
				// The next level starts from no samples.
				points = new ArrayList<Long>();
			}
	}

	// 存储当前记录（首次跳过）
	private void save(int level) {

		// The first drop is skipped because sampling began partway through that level.
		if (isFirstSave) {
			isFirstSave = false;
			return;
		}

		long power = getCurrentPowerSum();
		BatteryPowerRule.secondInitPower(power);
		BatteryPowerRule.savePower(level, power, 1);
	}

	private synchronized long getCurrentPowerSum() {
		long power = 0;
		for (long point : points) {
			power += point;
		}
		return power;
	}
}
