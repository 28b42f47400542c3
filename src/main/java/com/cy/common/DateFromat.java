/*
 * Formats a Date into fragments through shared static SimpleDateFormat instances; each getter
 * returns an empty string for a null date instead of formatting it.
 */
package com.cy.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFromat {
	
	/**
	 * M and d carry no padding, so month 3 day 5 yields the year then "35", and month 11 day 12
	 * the year then "1112"; the length varies.
	 */
	private static SimpleDateFormat format1 = new SimpleDateFormat("yyyyMd");
	private static SimpleDateFormat format2 = new SimpleDateFormat("yyyy");
	private static SimpleDateFormat format3 = new SimpleDateFormat("M");
	private static SimpleDateFormat format4 = new SimpleDateFormat("d");
	private static SimpleDateFormat format5 = new SimpleDateFormat("HH:mm");
	/**
	 * 24-hour clock, so 3 pm is "15"; getHHFromNow also parses this pattern.
	 */
	private static SimpleDateFormat format6 = new SimpleDateFormat("HH");
	/**
	 * Two-digit seconds of the minute, 00 to 59; getmmFromMillons formats with this pattern.
	 */
	private static SimpleDateFormat format7 = new SimpleDateFormat("ss");
	/**
	 * 从日期，返回格式化的年月日
	 */

	public static String getYYYYMMddFromMillons(Date date) {
		if (date != null) {
			return format1.format(date);
		}
		return "";
	}

	/**
	 * 从日期，返回格式化的年
	 */

	public static String getYYYYFromMillons(Date date) {
		if (date != null) {
			return format2.format(date);
		}
		return "";
	}

	/**
	 * 从日期，返回格式化的月
	 */

	public static String getMMFromMillons(Date date) {
		if (date != null) {
			return format3.format(date);
		}
		return "";
	}

	/**
	 * 从日期，返回格式化的日
	 */

	public static String getddFromMillons(Date date) {
		if (date != null) {
			return format4.format(date);
		}
		return "";
	}

	/**
	 * 从日期，返回格式化的HH:mm
	 */

	public static String getHHmmFromMillons(Date date) {
		if (date != null) {
			return format5.format(date);
		}
		return "";
	}

	/**
	 * 从日期，返回格式化的HH
	 */

	public static String getHHFromMillons(Date date) {
		if (date != null) {
			return format6.format(date);
		}
		return "";
	}

	/**
	 * 从日期，返回格式化的ss
	 */

	public static String getmmFromMillons(Date date) {
		if (date != null) {
			return format7.format(date);
		}
		return "";
	}

	/**
	 * @return 获取当前时间的小时
	 */
	public static int getHHFromNow() {
		// HH gives 0-23 as two digits; parseInt drops the leading zero, so "07" becomes 7.
		return Integer.parseInt(format6.format(new Date()));
	}

}
