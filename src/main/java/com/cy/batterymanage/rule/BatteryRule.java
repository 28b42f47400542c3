/*
 * Static helpers that estimate charge and usage times from stored history, and keep the package
 * whitelist. The time estimates average the _time column of recent chargetime rows, clamp the
 * averages to fixed ranges, and scale them by the remaining or current percent in IConstants. Some
 * of them read or adjust IConstants.charge_opttime. The whitelist methods build SQL with quoted
 * names and read the list back as a map or as a list.
 */
package com.cy.batterymanage.rule;

import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.common.Db;
import com.cy.common.DbChargeTime;
import com.cy.common.IConstants;
import com.cy.common.Json;
import com.cy.common.St;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatteryRule
{
	/**
	 * Averages _time over the newest 200 rows with status 0 and type nocharge. An empty result
	 * gives 0.
	 */
	public static int getAvlidTime()
	{
		String avidsql = "select  * from chargetime where _status =? and _type = ? order by _id desc limit 0,200";
		Json[] avidjson = DbChargeTime.query(avidsql, new String[] { "0" ,"nocharge"});
		float time = 0.0f;
		int avidminute = 0;
		for (int i = 0; i < avidjson.length; i++){
			time = Float.parseFloat(avidjson[i].getString("_time"));
			// An int += float truncates after each addition. For rows 1.5 and 2.5: (int)1.5 = 1,
			// then (int)(1 + 2.5) = 3, and 3 / 2 = 1.
			avidminute += time;
			if (i == avidjson.length - 1){
				avidminute = avidminute / avidjson.length;
			}
		}
		return avidminute;
	}
	
	/**
	 * Average minutes per percent from the newest 50 AC rows with status 2, or 0 when there are
	 * none.
	 */
	public static float getACLeftTime(){
		float minute = 0;
		String sql = "select  * from chargetime where _status =? and _type = ? order by _id desc limit 0,50";
		Json[] json = DbChargeTime.query(sql,new String[] { "2" ,"ac"});
		for (int i = 0; i < json.length; i++){
			minute += Float.parseFloat(json[i].getString("_time"));
			if (i == json.length - 1){
				minute = minute / json.length;
			}
		}
		return minute;
	}
	
	/**
	 * The same average over the newest 50 USB rows, using status 1.
	 */
	public static float getUSBLeftTime(){
		float minute = 0;
		String sql = "select  * from chargetime where _status =? and _type = ? order by _id desc limit 0,50";
		Json[] json = DbChargeTime.query(sql,new String[] { "1" ,"usb"});
		for (int i = 0; i < json.length; i++){
			minute += Float.parseFloat(json[i].getString("_time"));
			if (i == json.length - 1){
				minute = minute / json.length;
			}
		}
		return minute;
	}
	
	/**
	 * Any type other than "ac", including null, uses the USB average.
	 */
	public static int getLeftChargeTime1(String chargeType){
		float minute;
		//添加充电时间计算 
		if ("ac".equals(chargeType)){
			minute = getACLeftTime();
			// Clamps AC to 1.5–3 minutes per percent and USB to 2.4–5.
			if (minute <= 0.025 * 60){
				minute = 1.5f;
			}
			if (minute >= 0.05 * 60){
				minute = 3;
			}
		}else{
			minute = getUSBLeftTime();
			if (minute <= 0.04 * 60){
				minute = 2.4f;
			}
			if (minute > 5){
				minute = 5;
			}
		}
		// At 60% with an AC average of 2, the result is ceil(40 * 2) = 80 minutes.
		int leftMinute = (int)Math.ceil((100 - IConstants.percent)*minute);
		return leftMinute;
	}
	
	public static int getValidAllTime(){
		return 0;
	}
	
	/**
	 * Branches on IConstants.avid_time rather than a fresh average. It subtracts percent × 8 × f,
	 * or percent × the clamped average × f, from the shared charge_opttime.
	 */
	public static void getOptFromSet(float f){
		if (IConstants.avid_time == 0)
		{
			int minute = 8;
			IConstants.charge_opttime -= (int) (IConstants.percent * minute* f);
		}else{
			float avidminute= getAvlidTime();
			if (avidminute <= 8){
				avidminute = 8;
			}
			if (avidminute > 16){
				avidminute = 16;
			}
			IConstants.charge_opttime -= (int) ((int)(IConstants.percent * avidminute)* f);
		}
	}

	/**
	 * When the average is not 0, it queries the history a second time and clamps the result to
	 * 8–16. At 50% with an average of 10 and f = 0.5, the product is 500, giving 250.
	 */
	public static int getOptTime(float f)
	{
		if (getAvlidTime() == 0)
		{
			int minute = 8;
			return (int) (IConstants.percent * minute* f);
		}else{
			float avidminute= getAvlidTime();
			if (avidminute <= 8){
				avidminute = 8;
			}
			if (avidminute > 16){
				avidminute = 16;
			}
			return (int) ((int)(IConstants.percent * avidminute)* f);
		}
	}

	/**
	 * Each of the first size sippers adds 1 + share × 2.4, truncated at the decimal point, so a
	 * 10% share adds 25. A total above 30 is cut to 80%, and a cut total of 120 or more becomes
	 * size × 0.8 + 70. For example, 200 becomes 160, and with 5 sippers that gives 74. The result
	 * is also added to charge_opttime.
	 */
	public static int setAddTime(int size,List<BatterySipper> listsipper)
	{
		double percent = 0;
		String value = "";
		String valuestr = "";
		int time = 0;
		for (int i = 0;i<size;i++){
			 percent  = listsipper.get(i).getPercentOfTotal();
			 percent = (percent/100) * 240;
			 value = String.valueOf(1+percent);
			 valuestr = value.substring(0,value.indexOf("."));
			 if (St.IsNullOrEmpty(valuestr)){
				 valuestr = "0";
			 }
			 time += Integer.parseInt(valuestr);
		}
		
		if (time > 30){
			time = (int)(time * .8);
			if (time >= 120)
			{
				time = (int) (size * 0.8) + 70;
			}
		}
		IConstants.charge_opttime += time;
		return time;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String value)
	{
		// A null argument becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	public static void deleteWhiteList(String packageName)
	{
		Db.execSQL("delete from whitelist where packagename='" + escape(packageName) + "'");
	}
	
	public static void deleteAllWhiteList(){
		Db.execSQL("delete from whitelist ");
	}

	public static void addWhiteList(String packageName)
	{
		// Inserts only when no row already has this name, so repeated adds keep a single row.
		if (St.IsNullOrEmpty(Db.getFirst(("select id from whitelist where packagename='" + escape(packageName) + "'"))))
			Db.execSQL("insert into whitelist (packagename) values ('" + escape(packageName) + "')");
	}

	/**
	 * Maps each whitelisted name to true, for lookups by package name.
	 */
	public static HashMap<String, Boolean> getWhiteList()
	{
		HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
		Json[] jsons = Db.query("select packagename from whitelist order by id desc");
		for (Json json : jsons)
		{
			hashMap.put(json.getString("packagename"), true);
		}
		return hashMap;
	}
	
	/**
	 * Lists the names newest first, by descending id.
	 */
	public static ArrayList<String>	getWhiteArrayList()
	{
		ArrayList<String> pkg = new ArrayList<String>();
		Json[] jsons = Db.query("select packagename from whitelist order by id desc");
		for (Json json : jsons)
		{
			pkg.add(json.getString("packagename"));
		}
		return pkg;
	}
}
