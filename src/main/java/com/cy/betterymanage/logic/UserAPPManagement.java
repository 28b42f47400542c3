/*
 * Filters the cached user-app list in IConstants.userapplist against the BatteryRule white list.
 * The cache is filled from AppProvider on first use when it is empty. GetUnProtectedUserApp
 * returns every user app that is not white-listed. GetUnProtectedAndRunnintUserApp returns the
 * ones that match a battery sipper.
 */
package com.cy.betterymanage.logic;

import android.content.Context;

import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.common.IConstants;

import java.util.ArrayList;
import java.util.List;

public class UserAPPManagement {
	public static List<AppInfo> userapplist;
	
	public static List<AppInfo> GetUnProtectedUserApp(Context context)
	{
		List<AppInfo> unprotectedapp = new ArrayList<AppInfo>();
		
		// An empty cache triggers a full package scan, and on later calls the cache is reused as
		// it is.
		if (IConstants.userapplist.size() == 0) {
			IConstants.userapplist = AppProvider.GetAppinfo(context);
		}
		
		List<String> protectedname = BatteryRule.getWhiteArrayList();
		int size = IConstants.userapplist.size();
		for (int i = 0; i < size; i++) 
		{
			if (!protectedname.contains(IConstants.userapplist.get(i).getPackageName())) 
			{
				unprotectedapp.add(IConstants.userapplist.get(i));
			}
		}
		return unprotectedapp;
	}
	public static List<AppInfo> GetUnProtectedAndRunnintUserApp(Context context,List<BatterySipper> listSipper)
	{
		List<AppInfo> list = new ArrayList<AppInfo>();
		BatterySipper temp;
		List<String> pkglist = BatteryRule.getWhiteArrayList();
		if (IConstants.userapplist.size() == 0) {
			IConstants.userapplist = AppProvider.GetAppinfo(context);
		}
		// Built after the cache fill, so the known user apps count on the first call too.
		ArrayList<String> pkgNames = setPkgname();
		for (int i = 0; i < listSipper.size(); i++) {
			
			boolean isUserApp = false;
			temp = listSipper.get(i);
			// a sipper counts as user app if flagged so or if its package is a known user app
			isUserApp = (temp.isUserApp()
					||(pkgNames.contains(temp.getPkgName())));
			if (isUserApp) {
				//exclude Protect App
				if (!pkglist.contains(temp.getPkgName())) {
					
					// A package that appears in several sippers is added once for each of them, so
					// the result can contain duplicates.
					for (int k = 0;k < IConstants.userapplist.size(); k++) {
						AppInfo info=IConstants.userapplist.get(k);
						if (temp.getPkgName().equals(info.getPackageName())) {
							list.add(info);
						}
					}
					
				}
			}
		}
		
		return list;
	}
	/**
	 * Collects package names in cache order into a plain list, so each contains call on it is a
	 * linear search.
	 */
	private static ArrayList<String>  setPkgname(){
		ArrayList<String> pkgNames  = new ArrayList<String>();
		for (int i = 0; i < IConstants.userapplist.size(); i++) {
			pkgNames.add(IConstants.userapplist.get(i).getPackageName());
		}
		return pkgNames;
	}
}
