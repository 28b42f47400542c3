/*
 * Background thread that reads per-app battery statistics and keeps the user-app entries whose
 * package is not on the BatteryRule white list. It asks ActivityManager to kill the background
 * processes of each kept entry. getList exposes the kept entries after run has finished.
 */
package com.cy.betterymanage.logic;

import android.app.ActivityManager;
import android.content.Context;

import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.batteryinfo.BatterymanageInfo;
import com.cy.batterymanage.rule.BatteryRule;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfoThread extends Thread{
	private Context mContext;
	private List<BatterySipper> list;
	private List<BatterySipper> excludeProtectedApp;
	private List<String> pkglist;
	public BatteryInfoThread(Context context) {
		this.mContext = context;
	}

	@Override
	public void run() {
		BatterymanageInfo model = new BatterymanageInfo(mContext);
		list = model.getBatteryStats();
		excludeProtectedApp = new ArrayList<BatterySipper>();
		pkglist = BatteryRule.getWhiteArrayList();
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (int i = 0; i < list.size(); i++) {
			BatterySipper temp = list.get(i);
			// System entries and white-listed packages are neither killed nor returned.
			if (temp.isUserApp()) {
				if (!pkglist.contains(temp.getPkgName())) {
					excludeProtectedApp.add(temp);
					activityManager.killBackgroundProcesses(temp.getPkgName());
				}
			}
			
		}
	}
	/**
	 * Returns null before run starts and a partly filled list while it runs, so wait for the
	 * thread to end (for example with join) before reading.
	 */
	public List<BatterySipper> getList() {
		return excludeProtectedApp;
	}
}
