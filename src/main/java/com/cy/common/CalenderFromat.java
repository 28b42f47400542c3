package com.cy.common;

import java.util.Calendar;

public class CalenderFromat {
	/**
	 * 获取yyyymmdd格式的结果
	 *
	 */
	public static String getYYYYMMdd(){
		// Month and day are not zero-padded, so output length varies: 2024, March 5 gives
		// "202435".
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int currentDay=c.get(Calendar.DATE);
		return year+""+month+""+currentDay+"";
	}

	/**
	 * 获取yyyymm格式结果
	 */
	public static String getYYYYMM(){
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		return year+""+month;
	}

	/**
	 * 获取当前年份
	 */
	public static String getYYYY() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR)+"";
	}

	/**
	 * 获取当前月
	 * @return 小于10时，前面补0
	 */
	public static String getMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1 before padding: January gives "01".
		int month=c.get(Calendar.MONTH)+1;
		if(month<10){
			return "0"+month;
		}else{
			return month+"";
		}
	}
	
	/**
	 * 获取当前日
	 */
	public static String getdd(){
		Calendar c=Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH)+"";
	}
	
	/**
	 * 获取hh:mm格式的结果
	 * 
	 */
	public static String getHHmm(){
		Calendar c=Calendar.getInstance();
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		// Both fields are padded: 9:05 comes out as "09:05".
		return String.format("%02d:%02d", hour, minute);
	}
	/**
	 * 时间转换为分钟
	 * @param intime 输入为毫秒值
	 */
	public static String convertMinute(long intime)
	{
		long out=0;
		// Whole seconds; under 60 seconds the result is "0", and 60000 ms gives "1".
		long second=intime/1000;
		if(second>=60)
		{
			out=second/60;
		}
		return out+"";
	}
}
