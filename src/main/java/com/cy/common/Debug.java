/*
 * Debug helpers that write to the error log under the tag "com.debug." plus a fixed name. They
 * dump a table of Db, Json rows and directory listings, time the gap between two calls, and print
 * power figures read from the platform's PowerProfile. The timing pair shares a static map from
 * key to start time.
 */
package com.cy.common;

import android.util.Log;

import com.android.internal.os.PowerProfile;

import java.io.File;
import java.util.HashMap;

/**
 * 方便调试用
 *
 */
public class Debug {
	private static String packagename="simulated";
	public static void outPutLog(String message){
	    Log.e("com.debug."+packagename, message);	
	}
	/**
	 * 打印表数据（仅调试有用）
	 */
	public static void outPutTable(String tableName){
		outPutLog("==========================="+tableName+"==============================");
		// Reads through Db, so Db.init must have run; the table name is pasted into the SQL as is.
		Json[] items=Db.query("select * from "+tableName);
		for(Json json:items){
			outPutLog(json.toString());
		}
	}
	
	public static void outPutJson(Json json){
		 Log.e("com.debug."+packagename, json==null?"null":json.toString());	
	}
	
	private static HashMap<String,Long> timerecord=new HashMap<String,Long>();
	
	public static void recordStart(String key){
		timerecord.put(key, System.currentTimeMillis());
	}
	
	public static void recordEnd(String key){
		// recordStart must have run for this key first; the entry stays in the map, so a later
		// recordEnd measures from the same start.
		Debug.outPutLog(key+"记录使用时间:"+(System.currentTimeMillis()-timerecord.get(key))+"ms");
	}
	
	public static void outPutList(Json[] list){
		for(Json json:list){
			Debug.outPutLog(json.toString());	
		}
	}
	
	/**
	 * 输出目录下的文件路径
	 * @param dir
	 */
	public static void showDirFiles(String dir){
		File f = new File(dir);
		if(f != null){
			if(f.isDirectory()){
				File[] fileArray = f.listFiles();//创建目录下的文件列表
				if(fileArray != null){
					for(int i=0;i<fileArray.length;i++){
						outPutLog(fileArray[i].getPath());	
					}
				}
			}else{
				// A path that is not a directory goes to standard output, not to the log.
				System.out.println(f);
			}
		}
	}
	
	/**
	 * Power component names passed one by one to getAveragePower.
	 */
	private static final String[] types=new String[]{ "none",
        "cpu.idle",
        "cpu.awake",
        "cpu.active",
        "wifi.scan",
        "wifi.on",
        "wifi.active",
        "gps.on",
        "bluetooth.on",
        "bluetooth.active",
        "bluetooth.at",
        "screen.on",
        "radio.on",
        "radio.scanning",
        "radio.active",
        "screen.full",
        "dsp.audio",
        "dsp.video",
        "cpu.speeds"};
	/**
	 * 输出power_profile.xml的里面信息。
	 */
	public static void outPutProfileXML(){
		PowerProfile powerProfile=new PowerProfile(CyApplication.getContext());
		String xml="电池毫安数:"+powerProfile.getBatteryCapacity()+"\tNumSpeedSteps:"+powerProfile.getNumSpeedStepsInCpuCluster(0);
		for(String type:types){
			xml+=type+":"+powerProfile.getAveragePower(type)+"\t";
		}
		outPutLog(xml);
	}
}
