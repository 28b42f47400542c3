/*
 * Estimates each running app's share of CPU time and ranks apps by it. getAppListCpuTime walks the
 * running processes, skips some by name, reads each remaining process's CPU ticks from /proc, sums
 * them per package into BatterySipper entries, then turns each into a percent of the total and
 * sorts descending. getBatteryStats and queryFilterAppInfo keep their lists in the shared
 * CacheManager under fixed keys, so later calls return the stored list instead of rescanning.
 * CheckUserPackage relies on the cached installed-app list to flag user apps.
 */
package com.cy.batterymanage.batteryinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ServiceManager;

import com.android.internal.app.IBatteryStats;
import com.cy.common.Cache;
import com.cy.common.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BatterymanageInfo {

	public static final int MSG_UPDATE_NAME_ICON = 1;
	private static final String TAG = "BatteryInfo";
	private double mMinPercentOfTotal = 0;
	private double mTotalPower;

	public double mMaxPower = 1;
	private PackageManager pm;

	public enum DrainType {
		IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, APP, KERNEL, MEDIASERVER
	}

	private static final boolean DEBUG = true;
	private Context mContext;

	private IBatteryStats mBatteryInfo;
	public int testType = 1;

	public BatterymanageInfo(Context mContext) {
		this.mContext = mContext;
		// Binds to the system battery statistics service through its Binder name.
		mBatteryInfo = IBatteryStats.Stub.asInterface(ServiceManager
				.getService("batteryinfo"));
	}

	/**
	 * Entries whose percent is not strictly above this value are dropped in getAppListCpuTime, so
	 * the default 0 drops every zero-percent app.
	 */
	public void setMinPercentOfTotal(double minPercentOfTotal) {
		this.mMinPercentOfTotal = minPercentOfTotal;
	}

	public double getTotalPower() {
		return mTotalPower;
	}

	/**
	 * Fills the cache so later getBatteryStats calls return without rescanning processes.
	 */
	public void initBatteryInfo() {
		getBatteryStats();
	}

	public List<BatterySipper> getBatteryStats() {
		List<BatterySipper> list = null;
		String cachekey = "BatterySipperList_getBatteryStats";
		// A hit returns whatever list was stored under this key; its age is not checked here.
		Cache cacheInfo = CacheManager.getCacheInfo(cachekey);
		if (cacheInfo != null) {
			list = (List<BatterySipper>) cacheInfo.getValue();
		} else {
			
			List<BatterySipper> datalist = getAppListCpuTime();
			// 把数据放入Cache
			Cache cache = new Cache();
			cache.setKey(cachekey);
			cache.setValue(datalist);
			CacheManager.putCache(cachekey, cache);

			list = getAppListCpuTime();
		}

		return list;
	}

	/**
	 * 获取进程运行时间（读取/proc/[pid]/stat中的utime、stime、cutime、cstime并累加）
	 */
	private long getAppProcessTime(int pid) {
		// Any read failure leaves fileText null, so the method returns 0 ticks.
		String fileText = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream("/proc/" + pid + "/stat");
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			fileText = bos.toString();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		long processTime = 0l;
		if (null == fileText) {
			return processTime;
		}

		// Splitting on single spaces puts utime, stime, cutime and cstime at indices 13 to 16 of
		// the proc stat layout, all in clock ticks; for example 120, 30, 0 and 0 yield 150.
		String[] splitArr = fileText.split(" ");
		if (null != splitArr && splitArr.length >= 17) {
			long uTime = string2Long(splitArr[13]);
			long sTime = string2Long(splitArr[14]);
			long cuTime = string2Long(splitArr[15]);
			long csTime = string2Long(splitArr[16]);
			processTime = uTime + sTime + cuTime + csTime;
		}
		return processTime;
	}

	/**
	 * Returns 0 when the text is null or not a valid long, so a bad field adds nothing to the sum.
	 */
	private long string2Long(String str) {
		long value = 0;
		try {
			value = Long.parseLong(str);
		} catch (NumberFormatException e) {

		}
		return value;
	}

	@SuppressWarnings("deprecation")
	public List<BatterySipper> getAppListCpuTime() {

		// Marks that the CPU-time scan has run; the field starts at 1.
		testType = 2;
		List<BatterySipper> list = new ArrayList<BatterySipper>();
		long count = 0l;
		long totalPower = 0l;
		ActivityManager am = (ActivityManager) this.mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 遍历运行中的进程
		List<ActivityManager.RunningAppProcessInfo> procList = am
				.getRunningAppProcesses();
		// Keyed by package name, or by process name when a process reports no packages, so several
		// processes of one package merge into one entry.
		HashMap<String, BatterySipper> templist = new HashMap<String, BatterySipper>();
		for (ActivityManager.RunningAppProcessInfo proc : procList) {
			// The checks below skip names containing com.cy. or com.jx.hehequwen, names with a
			// colon (secondary processes), names containing com.sec. or com.samsung., the name
			// system, and com.android. names other than com.android.systemui.
			String proName = proc.processName;
			// 1.排除自家应用
			if (proName.indexOf("com.cy.") >= 0
					|| proName.indexOf("com.jx.hehequwen") >= 0) {
				continue;
			}
			// 2.排除子进程
			if (proName.contains(":")) {
				continue;
			}
			// 3.三星手机
			if (proName.indexOf("com.sec.") >= 0
					|| proName.indexOf("com.samsung.") >= 0) {
				continue;
			}
			// 4.排除安卓系统的应用
			if (proName.equals("system")
					|| (proName.indexOf("com.android.") >= 0 && proName
							.indexOf("com.android.systemui") < 0)) {
				continue;
			}

			// The installed-app list comes from the cache after the first call, so this lookup
			// does not rescan packages each time.
			boolean isUserApp = CheckUserPackage(proName);

			// A process whose stat file can't be read contributes 0 ticks but still gets an entry.
			long currentTime = getAppProcessTime(proc.pid);
			String[] pkgNames = proc.pkgList;
			if (pkgNames == null) {
				//只有包名取包名有值，没有包名去进程名字
				if(templist.containsKey(proc.processName)){
					BatterySipper ls = templist.get(proc.processName);
					long t_source = ls.getValue()+currentTime;
					ls.setValue(t_source);
				}else{
					templist.put(proc.processName, new BatterySipper(
							this.mContext, proc.processName, currentTime , isUserApp));
				}
				count += currentTime;
				continue;
			}
			
			// Each package of the process is credited with the process's full time, and count
			// grows by that time once per package, so a process listing two packages adds its time
			// twice to the total.
			for (String name : pkgNames) {
				String pkgName = name;
				if (templist.containsKey(pkgName)) {
					BatterySipper ls = templist.get(pkgName);
					long t_source = ls.getValue()+currentTime;
					ls.setValue(t_source);
				} else {
					templist.put(pkgName, new BatterySipper(this.mContext,pkgName, currentTime , isUserApp));
				}
				count += currentTime;
			}
			
		}
		// A zero total becomes 1 so the division below is defined; every percent is then 0 and,
		// with the default threshold, every entry is removed.
		if (count == 0) {
			totalPower = 1;
		} else {
			totalPower = count;
		}
		list.addAll(templist.values());
		// Walks backward so removing index i doesn't shift entries not yet visited.
		for (int i = list.size() - 1; i >= 0; i--) {
			BatterySipper bi = list.get(i);
			
			// Example: entries of 300 and 100 ticks give a total of 400, so their percents are
			// 75.0 and 25.0.
			double percentOfTotal = (bi.getValue() * 100.0) / totalPower;
			// Only entries whose drain type is APP are kept.
			if (percentOfTotal > mMinPercentOfTotal
					&& bi.getDrainType() == DrainType.APP) {
				bi.setPercent(percentOfTotal);
			} else {
				list.remove(i);
			}
		}

		Collections.sort(list, new Comparator<BatterySipper>() {

			@Override
			public int compare(BatterySipper object1, BatterySipper object2) {
				double a = object1.getPercentOfTotal();
				double b = object2.getPercentOfTotal();
				// Returns 1 when object1 has the smaller percent, so the list ends up largest
				// first.
				return a - b < 0l ? 1 : a - b > 0l ? -1 : 0;
			}
		});

		return list;
	}

	private boolean versionValid() {
		// True on API level 10 or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	public class AppInfo { // 封装一个应用程序信息的类
		private String appLabel; // 程序名称
		private String pkgName; // 包名

		public String getAppLabel() {
			return appLabel;
		}

		public void setAppLabel(String appName) {
			this.appLabel = appName;
		}

		public String getPkgName() {
			return pkgName;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}
	}

	/**
	 * Uses pm, which queryFilterAppInfo assigns before any call reaches here.
	 */
	private AppInfo getAppInfo(ApplicationInfo app) {
		AppInfo appInfo = new AppInfo();
		appInfo.setAppLabel(app.loadLabel(pm).toString());
		appInfo.setPkgName(app.packageName);
		return appInfo;
	}

	public List<AppInfo> queryFilterAppInfo() {
		String cachekey = "queryFilterAppInfo";
		
		Cache cacheInfo = CacheManager.getCacheInfo(cachekey);
		// Returns the list stored by an earlier call; pm is not set on this path.
		if (cacheInfo != null) {
			@SuppressWarnings("unchecked")
			List<AppInfo> appInfos = (List<AppInfo>) cacheInfo.getValue();
			return appInfos;
		}else {
		
		pm = mContext.getPackageManager(); // 当前的包管理器
		List<PackageInfo> listAppcations = pm
				.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		List<AppInfo> appInfos = new ArrayList<AppInfo>(); // 保存过滤查到的AppInfo
		for (PackageInfo app : listAppcations) {
			ApplicationInfo applicationinfo = app.applicationInfo;
			// Updated system apps and apps without FLAG_SYSTEM are kept, while untouched
			// preinstalled system apps are skipped.
			if ((applicationinfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) { // 更新过的系统程序
				appInfos.add(getAppInfo(applicationinfo));
			} else if ((applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { // 第三方程序
				appInfos.add(getAppInfo(applicationinfo));
			}
		}
		
		// Not cached yet, put data into cache
		Cache cache = new Cache();
		cache.setKey(cachekey);
		cache.setValue(appInfos);
		CacheManager.putCache(cachekey, cache);
		
		return appInfos;
		}
	}

	/**
	 * 判断是否是用户自己安装的app
	 * 
	 * @param pkg
	 *            包名
	 * @return true:是自己安装的app；false:系统app
	 */
	private boolean CheckUserPackage(String pkg) {
		// Compares pkg exactly against each kept package name, so a process name that differs from
		// its package name returns false.
		List<AppInfo> list = queryFilterAppInfo();
		for (AppInfo packageinfo : list) {
			if (packageinfo.pkgName.equals(pkg)) {
				return true;
			}
		}
		return false;
	}

}
