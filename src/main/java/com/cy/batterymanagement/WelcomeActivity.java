/*
 * Splash screen run at launch. onCreate places a home-screen shortcut on the first run only and
 * starts the two background services. It registers a native uninstall observer once, when its
 * library is present, asks ShortCat to add its own shortcut if missing, and posts the start of
 * MainActivity. A static initializer loads the native library from the app's data directory before
 * any instance exists, and its result gates the observer setup. The run-once flags live in the
 * "widget" preferences and in SharePrefenceUtil("IsFistStart").
 */
package com.cy.batterymanagement;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.BribeNo.battery.R;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanage.service.BetteryWidgetService;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.ShortCat;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WelcomeActivity extends Activity {

	private SharePrefenceUtil sp;
	public static final String PACKAGENAME="/data/data/com.BribeNo.battery";
	public static final String CallBackPath="http://feedback.example/ProductManager/web/feedback/notice.html?";
    public static final String LIB_PATH="/data/data/com.BribeNo.battery/lib/libunistallcallback.so";
	
	/**
	 * Sends the launcher broadcast that asks for a shortcut named shortcut_name with
	 * shortcut_icon, aimed at ShortcutActivity in this package. The duplicate extra set to false
	 * asks the launcher not to add a second copy.
	 */
	private void initZhuomian(Activity activity) {
		if (isNotCreateShortCut(activity)) {
			Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
			// The component name is built from a fixed package prefix plus the class's simple
			// name, so ShortcutActivity must stay in com.cy.batterymanagement.
			shortcutIntent.setComponent(new ComponentName(getPackageName(),"com.cy.batterymanagement." +ShortcutActivity.class.getSimpleName()));
			shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			// 快捷方式的信息Intent
			Intent shortcut = new Intent();
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.shortcut_icon);
			// 设置快捷方式的图标
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getResources().getString(R.string.shortcut_name));
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			shortcut.setAction(ACTION_INSTALL_SHORTCUT);
			activity.sendBroadcast(shortcut);
		}
	}
	public static final String ACTION_INSTALL_SHORTCUT="com.android.launcher.action.INSTALL_SHORTCUT";
	/**
	 * Returns true only on the first call: the appwidget key defaults to true, is then set to
	 * false and committed at once. Every later call returns false, whether or not the shortcut
	 * broadcast worked.
	 */
	private boolean isNotCreateShortCut(Context activity){
		SharedPreferences sharedPreferences = activity.getSharedPreferences("widget", Context.MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("appwidget", true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if(isFirstRun)
		{
			editor.putBoolean("appwidget", false);
			editor.commit();
			return true;
		}
		return false;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		initZhuomian(this);
		setContentView(R.layout.welcome);
		sp = new SharePrefenceUtil(this, "IsFistStart");
		setUnistall();
	    StartService();
	    ShortCat cat = new ShortCat(this, R.drawable.ic_launcher);
		cat.addIfNotEexist();
		  
        handler = new Handler();  
        // MainActivity is started after 1.5 s. onPause then finishes this activity, so Back never
        // returns to the splash; leaving the splash earlier cancels the start.
        handler.postDelayed(new Splashhandler(), 1500);  
	}
	private Handler handler;
	/**
	 * Only starts MainActivity; the splash itself is finished by onPause, which runs as
	 * MainActivity comes up.
	 */
	class Splashhandler implements Runnable{  
        public void run() {  
            Intent i = new Intent(WelcomeActivity.this,MainActivity.class);    
            startActivity(i);        //启动一个新的Activity     
        }  
    }
	
	private void StartService() {
		Intent intent = new Intent(this,BetteryService.class);
		startService(intent);		
		Intent intent2 = new Intent(this,BetteryWidgetService.class);
		startService(intent2);
	}
	
	
	private void setUnistall(){  
	  // Runs at most once while the stored flag is true. The flag is cleared before the native
	  // call, so a failing call is not tried again on later launches.
	  boolean isFirst=sp.getFirstInstall();
	  if(isloadedLibrary&&isFirst){
		  sp.setFirstInstall(false);
		  String pkage=getPackageName();
		  int versioncode = 0;
		  try {
			  PackageInfo pi=getPackageManager().getPackageInfo(pkage, 0);
			  versioncode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		  String build=Build.MODEL;
		  // If the package lookup failed, version stays 0. The model name is URL-encoded.
		  String callbackPath=CallBackPath+"package="+pkage+"&version="+versioncode+"&mobile="+Uri.encode(build);
		  try { // 调用 jni 方法
			  // Below API 17 no user serial is passed. From API 17 on, getUserSerial supplies the
			  // current user's serial, or null when the reflection fails. Any exception from the
			  // native call is swallowed.
			  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
				  initObserverProcess(null, callbackPath, PACKAGENAME);
			  } else {
				  initObserverProcess(getUserSerial(this), callbackPath,
						  PACKAGENAME);
			  }
		  }
		  catch (Exception e) {
		  }
	  }
	}
	
	/**
	 * Calls Process.myUserHandle and UserManager.getSerialNumberForUser through reflection and
	 * returns the serial as text. A missing user service or any of the caught reflection failures
	 * yields null.
	 */
	private   String   getUserSerial(Context   context)   {
	    Object   userManager   =   getSystemService(Context.USER_SERVICE);
	    if(userManager   ==   null)   return   null;
	    try   {
	        Method   myUserHandleMethod   =   android.os.Process.class.getMethod("myUserHandle",   new   Class[0]);
	        Object   myUserHandle   =   myUserHandleMethod.invoke(android.os.Process.class   );
	        Method   getSerialNumberForUserMethod   =   userManager.getClass().getMethod("getSerialNumberForUser",   myUserHandle.getClass());
	        long   userSerial   =   (Long)   getSerialNumberForUserMethod.invoke(userManager,   myUserHandle);
	        return   String.valueOf(userSerial);
	    }   catch   (NoSuchMethodException e)   {
	    }   catch   (IllegalArgumentException e)   {
	    }   catch (IllegalAccessException e)   {
	    }   catch (InvocationTargetException e)   {
	    }
	    return   null;
	}

	private native void initObserverProcess(String uid, String callbackpath,
            String pkgdir);

	/**
	 * Set only by the static block below. It stays false when the library file is absent, which
	 * makes setUnistall do nothing.
	 */
	private static boolean isloadedLibrary = false;
    
    static {
        // The file is checked first because System.load throws UnsatisfiedLinkError for a missing
        // path, which would fail loading this class.
        File library = new File(LIB_PATH);
        if(library.exists()){
            System.load(LIB_PATH);
            isloadedLibrary = true;
        }
        }

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
		finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

}
