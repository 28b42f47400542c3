/*
 * Captures phone settings as a comma-separated string of ten fields, restores them from that
 * string, and applies fixed profiles. getCurrentStatus writes the string and SetForWardStatus
 * reads it back by index, so the field order must stay the same in both. SaveChargeMode changes
 * settings for the chosen profile type. All reads and writes go through IConstants and
 * AudioManager.
 */
package com.cy.betterymanage.logic;

import android.content.Context;
import android.media.AudioManager;

import com.cy.common.IConstants;

public class ModeManager {

	
	/**
	 * 获取当前手机设置的状态
	 * @param mContext  上下文
	 * @return 返回手机当前的设置情况
	 * 0.固定为0 && 1.飞行模式的状态，为真，则处于飞行模式，为假，则处于非飞行模式状态
	 * && 2.屏幕亮度 && 3.锁屏时间  && 4.是否开启数据  &&5.是否开启WIFI && 6.蓝牙的状态（固定为0）
	 * && 7. 是否开启自动同步
	 * && 8. 是否静音 && 9. 是否震动
	 */
		
	 public static String getCurrentStatus(Context mContext , AudioManager mAudioManager){
		//是否飞行模式
		String tellmessage = String.valueOf(IConstants.getAirplaneModeOn(mContext));
		
		//获取屏幕亮度
		String brightness = String.valueOf(IConstants.getScreenBrightness(mContext));
		//锁屏时间
		String autolockscreen = String.valueOf(IConstants.getScreenOutTime(mContext));
		//是否开启数据
		String data = String.valueOf(IConstants.getMobileDataStatus(mContext));
		//是否开启wifi
		String wifi = String.valueOf(IConstants.getWifiEnable(mContext));
		//是否开启蓝牙
		String bluetooth = "0";
		//是否开启自动同步
		String autosyn = String.valueOf(IConstants.isSync(mContext));
		//是否静音
		String mute = String.valueOf(IConstants.getSlientStatus(mAudioManager));
		//是否震动
		String vibrate = String.valueOf(IConstants.getIsVibrate(mAudioManager, mContext));
		
		// Fields 0 and 6 are written as the fixed value "0". Boolean fields come out as "true" or
		// "false", which Boolean.valueOf reads back in SetForWardStatus.
		String mess = "0,"+ tellmessage+","+brightness+","+autolockscreen+","+data+","+wifi+","+bluetooth+","+autosyn+","+mute+","+vibrate;
		
		return mess;
			
	}
	 /**
	  * 当充电时，更换当前的情景模式
	  * @param _context
	  * 			上下文
	  * @param type
	  * 	      0，默认 1，省电 2，屏幕 3，睡眠 4，飞行 5，wifi 6，省电 7，网络
	  */
	 public static void SaveChargeMode(Context _context, int type , AudioManager mAudioManager)
	 {
		 // Only types 3 and 4 change anything, and every other type returns with no effect. Type 3
		 // sets a short screen timeout and brightness 16, turns off sync, mobile data and Wi-Fi,
		 // then silences; type 4 only silences.
		 if(type == 3)
		 {
			 //设置所有的数据相关的快捷方式按钮以及提示音等
			 IConstants.setScreenOutTime(_context, IConstants.SCREENTIME_15s);
			IConstants.SetBrightness(16, _context);
			IConstants.setSync(false);
			IConstants.setMobileDataStatus(_context, false);
			IConstants.setWifiStatus(_context, false);
			IConstants.setSlientAndVibrate(mAudioManager);
		}else if (type == 4) {
			IConstants.setSlientAndVibrate(mAudioManager);
		}
	 
	 }	 
	    
	 /**
	  * 将模型设置成前保存的模式
	  * @param _context
	  * 		上下文
	  * @param mAudioManager
	  * 			声音管理器
	  * @param status
	  * 		前一个模式
	  */
	  public static void SetForWardStatus(Context _context, AudioManager mAudioManager, String status)
	  {
		  String[] array = status.split(",");
		  // A string without exactly ten fields is ignored and nothing changes. Fields 0 and 6 are
		  // never read.
		  if(array.length == 10)
		  {
			  // Both numbers are parsed before any setting is applied, so a non-numeric value
			  // throws NumberFormatException and leaves every setting untouched.
			  int brightness = Integer.parseInt(array[2]);
			  int time = Integer.parseInt(array[3]);
			  // Boolean.valueOf yields true only for "true", ignoring case, and false for anything
			  // else.
			  IConstants.setAirplaneModeOn(_context, Boolean.valueOf(array[1]));
			  IConstants.SetBrightness(brightness, _context);
			  IConstants.setScreenOutTime(_context, time);
			  IConstants.setMobileDataStatus(_context, Boolean.valueOf(array[4]));
			  IConstants.setWifiStatus(_context, Boolean.valueOf(array[5]));
			  IConstants.setSync(Boolean.valueOf(array[7]));
			   // Silent with vibrate gives RINGER_MODE_VIBRATE, and silent alone gives
			   // RINGER_MODE_SILENT. Otherwise the ringer is set to normal with ringer vibration
			   // on or off. Exceptions here are swallowed, so the settings already applied stay in
			   // place.
			   try
			    {
				   boolean isSilent = Boolean.valueOf(array[8]);
				   boolean vibrate = Boolean.valueOf(array[9]);
				  if(isSilent)
				  {
					  if(vibrate == false)
					  {
						  mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					  }else
					  {
						  mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); 
					  }} else { 
					  mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL); 
					  if(vibrate == false) { 
						  mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					  }else { 
						  mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON); }  
				  } 
			  } catch (Exception e){}
		  }
	  }
	    
	
	



}
