/*
 * Keeps app-wide battery and screen state in mutable static fields, and offers static helpers that
 * read and change device settings: brightness and its auto mode, mobile data, torch, airplane
 * mode, screen timeout, GPS, Bluetooth, Wi-Fi, sync and ringer mode. Most setters write
 * Settings.System values or call system services directly, and many swallow exceptions, so a
 * failed change returns silently. Brightness moves between three scales: 0-100 percent for
 * callers, 0-255 for the stored setting and 0-1 for the window. The value 101 marks auto mode,
 * passed from getScreenBrightness to SetBrightness.
 */
package com.cy.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.cy.batterymanage.activity.NullActivity;
import com.cy.batterymanagement.MainActivity;
import com.cy.betterymanage.logic.AppInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member except isWifiConnected is static, so most callers use the class without an
 * instance.
 */
public class IConstants {
	// / 电量
	public static int scale = 0;
	public static int level = 0; // 0-100

	public static int percent = 0; // 0-100
	public static boolean isCharging = false;
	public static String chargeType = "";

	// 屏幕的状态
	public static boolean isOpenScreen = false;
	public static boolean isFirstSavePower = true;

	public static int widthPixels;
	public static int heightPixels;

	public static int saveTime = 0;
	public static int num = 0;
	
	public static int pre_bright = 10;
	
	public static boolean isCricleSettingTime = true;
	
	public static boolean isWidgetExist = false;
	
	public static int charge_lefttime = 0; // 剩余电量的充电时间 单位毫秒
	
	public static int avid_time = 0;  //用以统计各个类型优化省下的时间

	public static int charge_opttime = 0; // 一直亮屏情况下,剩余电量可以充电的时间 单位毫秒

	/**
	 * Each *_opttime_scale is a fraction, so 0.06 means 6 percent longer battery life from that
	 * one optimization.
	 */
	public static float wifi_opttime_scale = 0.06f; // 关闭WiFi 对续航时间延长的比率

	public static float lock_opttime_scale = 0.05f; // 锁屏 对续航时间延长的比率

	public static float autolight_opttime_scale = 0.05f; // 自动亮
															// 对续航时间延长的比率

	public static float blueteeth_opttime_scale = 0.05f; // 蓝牙 对续航时间延长的比率

	public static float shake_opttime_scale = 0.028f; // 震动 对续航时间延长的比率

	public static float is2to3g_opttime_scale = 0.08f; // 2G/3G 对续航时间延长的比率

	public static float air_opttime_scale = 0.16f; // 飞行模式
													// 对续航时间延长的比率

	public static float gps_opttime_scale = 0.05f; // GPS 对续航时间延长的比率

	public static int time_inter = 1;
	
	public static boolean isFromCosummerNotification = false;
	
	public static boolean isChargeRecord = true;
	
	public static boolean isStartRecord = false;
	
	/**
	 * A single shared, mutable list that lives as long as the class; it starts empty.
	 */
	public static List<AppInfo> userapplist = new ArrayList<AppInfo>();

	// 停止自动亮度调节
	public static void stopAutoBrightness(Context activity) {
		// Only the mode is changed here; the stored brightness value is left as it was.
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	// 开启亮度自动调节
	public static void startAutoBrightness(Context activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	// 判断是否开启了自动亮度调节
	public static boolean getAutoBrightness(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		boolean automicBrightness = false;
		// A missing setting or any read failure counts as not automatic.
		try {
			if (Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				automicBrightness = true;
			} else {
				automicBrightness = false;
			}

		} catch (Exception e) {
			return false;
		}
		return automicBrightness;
	}

	public static int getScreenBrightness(Context context) {
		// 101 lies outside the 0-100 range, so it marks auto mode; SetBrightness reads 101 the
		// same way.
		if (IConstants.getAutoBrightness(context)) {
			return 101;
		}
		int nowBrightnessValue = 0;
		// If the setting can't be read, the value stays 0 and the result is 0 percent.
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {

		}
		// Scales the 0-255 setting to a floored percent, e.g. raw 128 → 128/255 ≈ 0.502 → 50.2 →
		// 50. The local percent hides the static field of the same name.
		float a = 1.0f / 255;
		float percent = (a * nowBrightnessValue);
		return (int) Math.floor(100 * percent);
	}

	@SuppressLint("NewApi")
	public static void setScreenBrightness(int brightValue, Activity activity) {
		ContentResolver resolver = activity.getContentResolver();
		Window mWindow = activity.getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		// 0.003921569 is about 1/255, which maps 0-255 onto the window's 0-1 scale, e.g. 128 →
		// about 0.502. The window change applies to this activity at once, and saveBrightness then
		// stores the same value system-wide.
		mParams.screenBrightness = brightValue * 0.003921569f;
		activity.getWindow().setAttributes(mParams);
		saveBrightness(resolver, brightValue);
	}

	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = android.provider.Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		android.provider.Settings.System.putInt(resolver,
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Tells observers registered on the brightness URI that the value changed.
		resolver.notifyChange(uri, null);
	}

	/**
	 * 2G/3G
	 */

	public static void setMobileDataStatus(Context context, boolean enabled) {
		try {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getMethod finds public methods, including inherited ones. If lookup or invoke
			// throws, toggleMobileData retries with getDeclaredMethod, which searches only the
			// runtime class but also lists non-public methods.
			Method iConMgrSetMobileDataEnabledMethod = conMgr.getClass()
					.getMethod("setMobileDataEnabled", Boolean.TYPE);
			iConMgrSetMobileDataEnabledMethod.invoke(conMgr, enabled);
		} catch (Exception e) {
			toggleMobileData(context, enabled);
		}
	}

	private static void toggleMobileData(Context context, boolean enabled) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method setMobileDataEnabl;
		try {
			setMobileDataEnabl = conMgr.getClass().getDeclaredMethod(
					"setMobileDataEnabled", new Class[] { Boolean.TYPE });
			// Failures are dropped, so neither path reports whether mobile data actually changed.
			setMobileDataEnabl.invoke(conMgr, new Object[] { enabled });
		} catch (Exception e) {

		}
	}

	public static boolean getMobileDataStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class cmClass = cm.getClass();
		Class[] argClasses = null;
		Object[] argObject = null;
		Boolean isOpen = false;
		try {
			// The null argument arrays select and call the no-argument getter; any failure leaves
			// the result false.
			Method method = cmClass.getMethod("getMobileDataEnabled",
					argClasses);

			isOpen = (Boolean) method.invoke(cm, argObject);
		} catch (Exception e) {
		}
		return isOpen;
	}

	/**
	 * LightON OFF
	 */
	public static Camera OpenFlash(Context context) {
		// The camera is opened only once, when the flash feature is found; torch mode is requested
		// only if listed, then the preview starts. The result is null when no flash feature is
		// reported, and the caller keeps the Camera to pass to CloseFlash.
		Camera m_Camera = null;
		PackageManager pm = context.getPackageManager();
		FeatureInfo[] features = pm.getSystemAvailableFeatures();
		for (FeatureInfo info : features) {

			if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) { // 判断设备是否支持闪光灯
				if (null == m_Camera) {

					// Camera.open sits outside the try, so an exception thrown by it reaches the
					// caller.
					m_Camera = Camera.open();

				}

				try {

					Camera.Parameters params = m_Camera.getParameters();
					if (params.getSupportedFlashModes().contains(
							Camera.Parameters.FLASH_MODE_TORCH)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

					}

					m_Camera.setParameters(params);

					m_Camera.startPreview();

				} catch (Exception ex) {

				}

			}

		}

		return m_Camera;

	}

	public static void CloseFlash(Camera camera) {
		if (camera != null) {
			try {

				// Turns the flash off and stops the preview, but the Camera is not released here.
				// A null camera does nothing, and errors are dropped.
				Camera.Parameters closepParameters = camera.getParameters();
				closepParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(closepParameters);
				camera.stopPreview();

			} catch (Exception ex) {

			}
		}

	}

	/**
	 * 飞行模式
	 **/

	@SuppressWarnings("deprecation")
	public static void setAirplaneModeOn(Context context, boolean isOpen) {
		try {
			// Writes the setting, then broadcasts ACTION_AIRPLANE_MODE_CHANGED with a boolean
			// "state" extra so receivers see the change. Any exception from the write or the
			// broadcast is dropped.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, isOpen ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", isOpen);
			context.sendBroadcast(intent);
		} catch (Exception e) {

		}
	}

	public static boolean getAirplaneModeOn(Context context) {
		// A missing setting defaults to 0, which reads as off; only the value 1 means on.
		int modeIdx = Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return (modeIdx == 1) ? true : false;
	}

	/*
	 * 设置手机休眠时间 15秒,30秒,1分钟,2分钟,5分钟,10分钟
	 */

	public static final int SCREENTIME_15s = 15 * 1000;

	public static final int SCREENTIME_30s = 30 * 1000;

	public static final int SCREENTIME_1m = 1 * 60 * 1000;

	/**
	 * The timeouts are in milliseconds, as SCREEN_OFF_TIMEOUT expects, e.g. 2 * 60 * 1000 =
	 * 120000.
	 */
	public static final int SCREENTIME_2m = 2 * 60 * 1000;

	public static final int SCREENTIME_5m = 5 * 60 * 1000;

	public static final int SCREENTIME_10m = 10 * 60 * 1000;

	public static void setScreenOutTime(Context context, int screentime) {
		// The value is stored as given, in milliseconds, with no check against the SCREENTIME_
		// constants.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, screentime);
	}

	public static int getScreenOutTime(Context context) {
		// Falls back to 10 minutes (600000 ms) when the setting is missing.
		int screenOutTime = SCREENTIME_10m;
		try {
			screenOutTime = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
		}
		return screenOutTime;
	}

	// 判断GPS是否开启

	@SuppressWarnings("unused")
	public static boolean getGpsIsOpen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Reports whether the GPS provider is enabled in settings, not whether a location fix
		// exists.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/*
	 * 蓝牙开启和停止
	 */
	public static boolean getBlueTeeth(Context context) {
		boolean isBlueTooth = false;
		BluetoothAdapter mAdapter;
		// A device without Bluetooth has no default adapter, and that case reads as off.
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				isBlueTooth = true;
			} else {
				isBlueTooth = false;
			}
		} else {
			isBlueTooth = false;
		}

		return isBlueTooth;
	}

	public static void setBlueTeeth(Context context, boolean bl) {
		BluetoothAdapter mAdapter;
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter != null) {
			if (bl) {
				// enable and disable only start the change and don't wait for it, so getBlueTeeth
				// called right after may still report the old state.
				mAdapter.enable();
			} else {
				mAdapter.disable();
			}
		}
	}

	public static boolean getWifiEnable(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static void setWifiStatus(Context context, boolean bl) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The boolean result of setWifiEnabled is ignored, so callers can't tell whether the
		// change was accepted.
		wifiManager.setWifiEnabled(bl);
	}

	public static boolean isWifiAvailableNoConnected(Context activity) {
		ConnectivityManager connManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only when Wi-Fi is available but not connected; getNetworkInfo must return non-null
		// here.
		return mWifi.isAvailable() && !mWifi.isConnected();
	}
	/**
	 * This is an instance method, unlike the rest; a null context or missing Wi-Fi info gives
	 * false.
	 */
	public boolean isWifiConnected(Context context) {  
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager  
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
            if (mWiFiNetworkInfo != null) {  
                return mWiFiNetworkInfo.isConnected();  
            }  
        }  
        return false;  
    }  
	/**
	 * 是否同步
	 * 
	 * @param activity
	 * @return
	 */

	public static boolean isSync(Context activity) {
		ConnectivityManager connManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sync counts as on only when background data is allowed and the master auto-sync flag is
		// set.
		if (connManager.getBackgroundDataSetting())
			return ContentResolver.getMasterSyncAutomatically();
		else {
			return false;
		}
	}

	public static void setSync(boolean enbled) {
		// Sets the master auto-sync flag, which covers every account and provider.
		ContentResolver.setMasterSyncAutomatically(enbled);
	}

	public static float formatLongToTimeStr(Long l) {
		// Narrows the Long with intValue, then integer division drops the remainder, e.g. 150000
		// ms → 150 s → 2 minutes, returned as a float. A null Long throws.
		int ms = (int) Math.floor(l.intValue() / 1000 / 60);
		return ms;
	}

	public static int formatTimeToMinute(Long totaltime) {
		int hour;
		int minute;
		int totalMinute;
		// Takes whole minutes the same way, then splits them into hours and minutes and joins them
		// again, so the result equals total: 7500000 ms → 125 min → 2 h 5 min → 125.
		int total = (int) Math.floor(totaltime.intValue() / 1000 / 60);

		hour = (int) Math.floor(total / 60);

		minute = total % 60;
		totalMinute = hour * 60 + minute;
		return totalMinute;
	}
	

	/**
	 * value is a 0-100 percent, or 101 for auto mode. The context must be a NullActivity or a
	 * MainActivity, since any other type fails the cast.
	 */
	public static void SetBrightness(int value, Context _context) {

		if (value == 101) {

			// The manual level (0-100): getScreenBrightness gives its marker 101 while auto is on.
			int bright = Settings.System.getInt(_context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255;

			// 调用本类的开启屏幕自动亮度的方法
			startAutoBrightness(_context);

			// The percent round trip uses integer division, e.g. raw 200 → 78 percent → 198, so
			// the stored level can drift a little each time auto is chosen.
			if (_context instanceof NullActivity) {
				setScreenBrightness(bright * 255 / 100,
						(NullActivity) _context);

			} else {
				setScreenBrightness(bright * 255 / 100,
						((MainActivity) _context));
			}
		} else {

			// Manual mode is set first, then the percent is scaled, e.g. 50 → 50*255/100 = 127.
			stopAutoBrightness(_context);
			if (_context instanceof NullActivity) {
				setScreenBrightness(value * 255 / 100,
						(NullActivity) _context);

			} else {
				setScreenBrightness(value * 255 / 100,
						(MainActivity) _context);
			}

		}
	}

	// 得到当前的静音情况
	public static boolean getSlientStatus(AudioManager mAudioManager) {
		// Counts as silent in vibrate or silent mode, and also in normal mode when the ring volume
		// is 0.
		boolean statusSlient = false;

		int currentColume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_RING);

		boolean isNoColumn = currentColume == 0 ? true : false;
		boolean isShake = mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? true
				: false;
		boolean silent = mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? true
				: false;
		statusSlient = isShake || silent || isNoColumn ? true : false;
		return statusSlient;
	}

	/*
	 * 设置静音和震动 和非静音非震动模式
	 */
	public static void setNoVibrateAndRing(AudioManager mAudioManager,
			boolean isNormal) {
		if (!isNormal) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); // 静音，不震动。
		} else {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// Setting normal mode alone keeps the earlier vibrate settings, so vibration for both
			// the ringer and notifications is also switched off.
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF); 
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
		}
	}

	/*
	 * 设置静音震动和震动
	 */
	public static void setVibrateAndRing(AudioManager mAudioManager, Context c,
			boolean isNormal) {
		if (!isNormal) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); // Shouji
																			// zhendong
		} else {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// Mirrors setNoVibrateAndRing, but switches ringer and notification vibration on.
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON); 
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
		}
	}

	public static void setSlientAndVibrate(AudioManager mAudioManager) {
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); // 系统属性常量，只震动，不响铃。
	}

	public static void setSlientAndNoVibrate(AudioManager mAudioManager) {
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); // 静音，不震动。
	}

	/*
	 * 是否是震动
	 */
	public static boolean getIsVibrate(AudioManager mAudioManager, Context c) {
		// && binds tighter than ||, so the result is true in vibrate mode, or in normal mode with
		// ring volume above 0 and ringer vibration set on. Silent mode always gives false.
		int statusShake = mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? 1 : 0;
		boolean state = (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)&&mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)==AudioManager.VIBRATE_SETTING_ON? true : false;
		int currentColume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		boolean isShake = statusShake == 1 || currentColume != 0 && state ? true : false;
		return isShake;
		
	}

	/*
	 * 是否是非静音非震动
	 */
	public static boolean getIsNormalMode(AudioManager mAudioManager,
			Context c) {
		// Each of these three checks matches exactly one ringer mode, so at most one of them is
		// true at a time.
		return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean getSilentMode(AudioManager mAudioManager,Context c) {
		return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
	}

	public static boolean getVibrateMode(AudioManager mAudioManager, Context c) {
		return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
	}

}
