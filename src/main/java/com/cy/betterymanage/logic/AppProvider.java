/*
 * Builds the list of installed user applications, leaving out the calling app itself. Each entry
 * holds the package name, version name, icon and label. isUserApp decides which packages are kept,
 * and it counts updated system apps as user apps.
 */
package com.cy.betterymanage.logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppProvider {
	public static List<AppInfo> GetAppinfo(Context context) {
		List<AppInfo> appinfos = new ArrayList<AppInfo>();
		String tempname = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		
		List<PackageInfo> packageinfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packageinfos.size(); i++) {
			AppInfo info = new AppInfo();
			PackageInfo packageinfo = packageinfos.get(i);
			
			String packagename = packageinfo.packageName;
			// Skips the running app's own package, so it never shows up in the result.
			if (!packagename.equals(tempname)) {
				info.setPackageName(packagename);
				
				String versioname = packageinfo.versionName;
				info.setVersion(versioname);
				
				ApplicationInfo applicationinfo = packageinfo.applicationInfo;
				info.setIcon(applicationinfo.loadIcon(pm));
				
				info.setName(applicationinfo.loadLabel(pm).toString());
				// Only packages that pass isUserApp are added; every other AppInfo is built and
				// then dropped.
				if (isUserApp(applicationinfo)) {
					info.setUserapp(true);
					appinfos.add(info);
				}
				
			}
		}
		return appinfos;
	}
	/**
	 * Returns true for an updated system app or for any app without FLAG_SYSTEM, and false only
	 * for an unmodified system app.
	 */
	public static boolean isUserApp(ApplicationInfo applicationInfo){
		//was updated system app(this kind of app is user app)
		if ((applicationInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!=0) {
			return true;
		}else if ((applicationInfo.flags&applicationInfo.FLAG_SYSTEM)!=0) {
			return false;
		}else {
			return true;
		}
	}
}
