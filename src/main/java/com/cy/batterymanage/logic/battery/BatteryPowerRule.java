/*
 * Static SQL helpers over the batterypower table, which holds one row per level id with an
 * estimated charge amount, a status and an update time.
 */
package com.cy.batterymanage.logic.battery;

import com.cy.common.Db;
import com.cy.common.St;

import java.util.Date;

class BatteryPowerRule {

	/** 存储剩余电量信息 **/
	protected static void savePower(int leavel, long power, int status) {
		// Deleting first and then inserting replaces the row for that level.
		Db.execSQL("delete from batterypower where id=" + leavel);
		Db.execSQL("insert into batterypower (id,power,status,uptime) values ("
				+ leavel + "," + power + "," + status + ",'"
				+ St.getDateString(new Date()) + "')");
	}

	protected static void initPower(long currentAll) {
		// Splits the nominal total evenly over levels 0–99 and fills only levels whose stored sum
		// is 0.
		int average = (int) currentAll / 100;
		for (int i = 0; i < 100; i++) {
			if (getCurrentLevelPower(i) == 0)
				savePower(i, average, 0);
		}
	}

	/**
	 * Rows still at status 0 hold only the even split, so they all take the first measured amount
	 * and become status 1.
	 */
	protected static void secondInitPower(long current) {
		if (St.toInteger(Db
				.getFirst("select count(1) from batterypower where status=0")) > 0)
			Db.execSQL("update batterypower set power=" + current
					+ ",status=1,uptime='" + St.getDateString(new Date())
					+ "' where status=0");
	}

	/**
	 * 获取level低于此值的电量总和
	 */
	protected static long getPowerLeave(int level) {
		return St.toLong(Db
				.getFirst("select sum(power) from batterypower where id<"
						+ level));
	}

	protected static long getCurrentLevelPower(int level) {
		return St.toLong(Db
				.getFirst("select sum(power) from batterypower where id="
						+ level));
	}

	protected static long getPowerFull(int level) {
		return St.toLong(Db
				.getFirst("select sum(power) from batterypower where id>="
						+ level));
	}
}
