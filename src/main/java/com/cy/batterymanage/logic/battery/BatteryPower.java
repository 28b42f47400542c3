/*
 * Estimates remaining battery time and time to full charge, and pushes both to registered
 * callbacks as whole minutes. A lazily created singleton owns an ElectricCurrentProfile (current
 * draw), an ElectricityManager (stored charge per level) and the shared ChargeStateMonitor. It
 * also starts a thread that recomputes both values every 5 seconds. Battery broadcasts enter
 * through the static leavelChange, which passes level and plug state on to the other two parts. A
 * callback fires only when its minute value differs from the last one it was sent.
 */
package com.cy.batterymanage.logic.battery;

import android.content.Intent;

import com.cy.common.Debug;
import com.cy.common.ICallBack;
import com.cy.common.Json;
import com.cy.common.St;

public class BatteryPower {

	/**
	 * Halves the estimated current before it divides the remaining charge.
	 */
	private final static float coefficient = 0.5f;
	private ICallBack _remainingCallBack;
	private ICallBack _completeTimeCallBack;
	private static BatteryPower batteryPower = null;
	/**
	 * Static and set only by leavelChange; it stays -1 until the first broadcast, and while it is
	 * -1 getCompleteTime returns 0.
	 */
	private static int currentLevel = -1;
	/**
	 * The -1 start value makes the first computed minute count, even 0, reach the callback.
	 */
	private int lastCurrentRemaining = -1;
	private int lastCurrentComplete = -1;
	private boolean isFlashing = false;

	ElectricCurrentProfile current;
	ElectricityManager quantity;
	ChargeStateMonitor chargeState;

	public BatteryPower() {
		current = new ElectricCurrentProfile();
		quantity = new ElectricityManager(current);
		chargeState = ChargeStateMonitor.getMonitor();
		Debug.outPutProfileXML();

		new Thread(new Runnable() {

			@Override
			public void run() {
				loopOutPut();
			}
		}).start();
	}

	/**
	 * 在监听类中 当有电量改变时执行
	 * 
	 * @param intent
	 */
	public static void leavelChange(Intent intent) {
		// A missing "level" or "plugged" extra reads as 0; the same values go to both
		// collaborators.
		currentLevel = intent.getIntExtra("level", 0);
		ElectricityManager.leavelChange(intent.getIntExtra("level", 0),
				intent.getIntExtra("plugged", 0));
		ChargeStateMonitor.getMonitor().leavelChange(
				intent.getIntExtra("level", 0),
				intent.getIntExtra("plugged", 0));
	}

	public static BatteryPower getBatteryPower() {
		// Not synchronized; the first call creates the instance and starts its threads.
		if (batteryPower == null)
			batteryPower = new BatteryPower();
		return batteryPower;
	}

	private void loopOutPut() {
		// Never exits, so this thread keeps polling for the life of the process.
		while (true) {
			callCallBack();
			St.sleep(5000);
		}
	}

	public void reflash() {
		isFlashing = true;
		callCallBack();
		isFlashing = false;
	}

	private void callCallBack() {
		try {
			// Seconds become minutes by integer division. Any exception is swallowed so the
			// polling loop keeps going.
			int currentRemaining = getRemainingTime() / 60;
			if (_remainingCallBack != null
					&& lastCurrentRemaining != currentRemaining) {
				_remainingCallBack.result(new Json("{minutes:"
						+ currentRemaining + "}"));
				lastCurrentRemaining = currentRemaining;
			}

			int currentComplete = getCompleteTime() / 60;
			if (_completeTimeCallBack != null
					&& lastCurrentComplete != currentComplete) {
				_completeTimeCallBack.result(new Json("{minutes:"
						+ currentComplete + "}"));
				lastCurrentComplete = currentComplete;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取电池剩余使用时间(秒)
	 */
	public int getRemainingTime() {
		// Example: a current of 500 becomes 250, and a dump power of 900000 gives 3600 s, reported
		// as 60 minutes.
		long currentElectric = (long) (current.getElectricCurrent() * coefficient);
		int i;
		// A zero scaled current returns 0 instead of dividing by zero.
		if (currentElectric == 0) {
			i = 0;
		} else {
			int time = (int) (quantity.getDumpPower() / currentElectric);
			i = getFilterErrorSpeed(time);
		}
		return i;
	}

	/**
	 * 过滤错误预计充电速度
	 */
	private int getFilterErrorSpeed(int time) {
		// Caps the estimate at 1260 s per level. For example, at level 50 a time of 100000 gives
		// 2000 per level, so the time becomes 63000. The cap is skipped while the level is 0 or
		// below.
		if (currentLevel > 0) {
			int maxspeed = 1260;// 21分钟
			if (time / currentLevel > maxspeed)
				time = maxspeed * currentLevel;
		}
		return time;
	}

	public String getRemainingTimeString(int hourSId, int minuteSId) {
		int time = getRemainingTime();
		// Example: 5000 s gives 1 hour with 1400 s left over, which is 23 minutes.
		int minutes = time % 3600;
		return time / 3600 + St.string(hourSId) + minutes / 60
				+ St.string(minuteSId);
	}

	/**
	 * Registers the callback and reports at once; returns this so calls can be chained.
	 */
	public BatteryPower setRemainingTime(ICallBack callback) {
		try {
			_remainingCallBack = callback;
			callCallBackRemaning();
		} catch (Exception e) {
		}
		return this;
	}

	private void callCallBackRemaning() {
		int currentRemaining = getRemainingTime() / 60;
		if (_remainingCallBack != null
				&& lastCurrentRemaining != currentRemaining) {
			_remainingCallBack.result(new Json("{minutes:" + currentRemaining
					+ "}"));
			lastCurrentRemaining = currentRemaining;
		}
	}

	public BatteryPower setCompleteTime(ICallBack callback) {
		try {
			_completeTimeCallBack = callback;
			callCallBackComplete();
		} catch (Exception e) {
		}
		return this;
	}

	private void callCallBackComplete() {
		int currentComplete = getCompleteTime() / 60;
		if (_completeTimeCallBack != null
				&& lastCurrentComplete != currentComplete) {
			_completeTimeCallBack.result(new Json("{minutes:" + currentComplete
					+ "}"));
			lastCurrentComplete = currentComplete;
		}
	}

	/**
	 * 当前充电至电量的时间
	 */
	public int getCompleteTime() {
		// Seconds per level times the levels left to 100. For example, a speed of 90 at level 40
		// gives 5400 s.
		if (currentLevel < 0)
			return 0;
		else
			return chargeState.getPluggSpeed() * (100 - currentLevel);
	}
}
