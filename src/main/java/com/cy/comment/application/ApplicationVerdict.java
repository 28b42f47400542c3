package com.cy.comment.application;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.cy.comment.CommentHelper;

import java.util.List;

/**
 * 
 * @ClassName: ApplicationVerdict 
 * @Description: 判断应用是否在手机上存在
 *
 */
public class ApplicationVerdict {
	/**
	 * Store package names used both for the install check and to pin the link intent to that
	 * store.
	 */
	private static final String GOOGLEPALYSTOREPACKAGENAME = "com.android.vending";
	private static final String MOBOGENIEPACKAGENAME = "com.mobogenie";
	/**
	 * 
	 * @Description 查看应用是否已经安装在设备上
	 * @param
	 * @return boolean true(表示已安装);false(表示没有安装)
	 */
	public static boolean checkInstall(Context context, String packageName){
		// Returns true only when the package manager finds the package; NameNotFoundException
		// leads to false.
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			return packageInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return false;
	}
	/**
	 * 
	 * @Description 验证手机上有没有应用
	 * @param
	 * @return boolean true(表示有某个渠道指定包)；false(表示没有找到)
	 */
	public static boolean checkMobogenie(Context context) {
		boolean flag = false;
		// Being installed is not enough: the store must also resolve a market link for this app's
		// package before the check passes.
		boolean install = checkInstall(context, MOBOGENIEPACKAGENAME);
		if(install) {
			String judgeStartMarks = judgeStartMarks(context, MOBOGENIEPACKAGENAME, context.getPackageName());
			if(judgeStartMarks != null) {
				flag = true;
			}
			
		}
		return flag;
	}
	/**
	 * 
	 * @Description 验证手机上有没有应用
	 * @param
	 * @return boolean true(表示有某个渠道指定包)；false(表示没有找到)
	 */
	public static boolean checkGooglePaly(Context context) {
		boolean flag = false;
		boolean install = checkInstall(context, GOOGLEPALYSTOREPACKAGENAME);
		if(install) {
			String judgeStartMarks = judgeStartMarks(context, GOOGLEPALYSTOREPACKAGENAME, context.getPackageName());
			if (judgeStartMarks != null) {
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * 
	 * @Description 跳转到Mobogenie进行评论
	 * @param
	 * @return void
	 */
	public static void startMarksThroughMobogenie(Context context, String applicationPackageName) {
		// The check runs again at click time, so the store is started only if it can still handle
		// the link.
		boolean flag = checkMobogenie(context);
		if(flag) {
			startMarks(context, MOBOGENIEPACKAGENAME, applicationPackageName);
		}
	}
	/**
	 * 
	 * @Description 跳转到GooglePlayStore进行评论
	 * @param
	 * @return void
	 */
	public static void startMarksThroughGooglePlayStore(Context context, String applicationPackageName) {
		boolean flag = checkGooglePaly(context);
		if(flag) {
			startMarks(context, GOOGLEPALYSTOREPACKAGENAME, applicationPackageName);
		}
	}
	/**
	 * 
	 * @Description 选择任意市场跳转到各个Marks进行评论
	 * @param
	 * @return void
	 */
	public static void startChoiceMarks(Context context, String applicationPackageName) {
		// A null store leaves the intent unpinned, so any app that handles market links can be
		// chosen.
		startMarks(context, null, applicationPackageName);
	}
	
	/**
	 * 
	 * @Description 开始评论activity
	 * @param
	 * @return void
	 */
	public static void startMarks(Context context, String marksPackageName, String applicationPackageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+applicationPackageName));
		// A null or empty store name leaves the intent unpinned.
		if(marksPackageName != null && !"".equals(marksPackageName)) {
			intent.setPackage(marksPackageName);
		}
		// NEW_TASK lets the activity be started from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String intentPackageName = getIntentPackageName(context, intent);
		// Starts only when some activity resolves, so no start is attempted without a handler.
		if(intentPackageName != null) {
			context.startActivity(intent);
		}
	}
	/**
	 * 
	 * @Description 尝试开始Mark页面
	 * @param
	 * @return String 能处理该跳转的包名,没有则为null
	 */
	public static String judgeStartMarks(Context context, String marksPackageName, String applicationPackageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+applicationPackageName));
		if(marksPackageName != null && !"".equals(marksPackageName)) {
			intent.setPackage(marksPackageName);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String intentPackageName = getIntentPackageName(context, intent);
		return intentPackageName;
	}
	public static String getIntentPackageName(Context context, Intent intent) {
		String packageName = null;
		try {
			if(intent != null) {
				PackageManager packageManager = context.getPackageManager();
				// Any exception in the lookup, including a null result, leaves the package name
				// null.
				ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
				if(resolveActivity.activityInfo != null) {
					packageName = resolveActivity.activityInfo.packageName;
				}
			}
		} catch (Exception e) {
		}
		return packageName;
	}
	/**
	 * 
	 * @Description 结束指定包名的进程
	 * @param
	 * @return void
	 */
	private static void judgeOtherApplication(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
			// Compares the full process name with the package name and kills only the first
			// process that matches.
			if(runningAppProcessInfo.processName.equals(packageName)) {
				android.os.Process.killProcess(runningAppProcessInfo.pid);
				break;
			}
		}
	}
	/**
	 * 
	 * @Description 保存此版本已弹出C——View
	 * @param
	 * @return void
	 */
	public static void saveVersionOpenState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CommentHelper.SHARESTR_STR, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Stores true under the current version name; CommentHelper.judgeHasOpen reads the same
		// key, which limits the dialog to once per version name.
		edit.putBoolean(getVersionName(context), true);
		Log.i("Application", getVersionName(context)+"");
		edit.commit();
	}
	/**
	 * 
	 * @Description 获取版本号
	 * @param
	 * @return String
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	/**
	 * 
	 * @Description 判断跳转到市场是否存在
	 * @param
	 * @return boolean(true不存在;false存在)
	 */
	public static boolean verdictMarks(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// Logs each matching activity's label and package before deciding.
		List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		for (ResolveInfo resolveInfo : queryIntentActivities) {
			Log.i("Application", resolveInfo.loadLabel(packageManager)+" == "+resolveInfo.activityInfo.packageName);
		}
		// The result is inverted: true means no activity matches the intent, false means at least
		// one does.
		if(queryIntentActivities != null && queryIntentActivities.size() > 0) {
			return false;
		}else {
			return true;
		}
	}
	/**
	 * 
	 * @Description 判断应用是否在后台
	 * @param
	 * @return boolean true表示在前台;false表示在后台
	 */
	public static boolean judgeActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		// Reads the top activity of the most recent task and returns true only when its package is
		// this app's package.
		ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;  
		String packageName = cn.getPackageName();
		if(packageName != null && packageName.equals(context.getPackageName())) {
			return true;
		}else {
			return false;
		}
	}
	public static void getAllInstall(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : installedPackages) {
			// Logs each installed package name with its application label.
			Log.i("Application", packageInfo.packageName + " = " +packageInfo.applicationInfo.loadLabel(pm));
		}
	}
}
