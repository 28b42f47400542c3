package com.cy.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemProperties;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small static helpers shared by the whole app.
 */
public class St {

	public static boolean IsNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 0 for null, empty or non-numeric text.
	 */
	public static int toInteger(String str) {
		try {
			// A null string throws inside the try and gives 0, as does overflow: "3000000000"
			// gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String str) {
		try {
			// Same rules as toInteger: null, empty, non-numeric or overflowing text gives 0.
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Fills the numbered placeholder {index} of a string resource, e.g. index 0 turns
	 * "{0} apps" into "3 apps".
	 */
	public static String replaceSourceString(String src, int index, String value) {
		// Replaces every occurrence of the placeholder, not only the first.
		return src.replace("{" + index + "}", value);
	}

	/**
	 * 统计事件
	 */
	public static void onEvent(Context context, String category, String label) {
		EasyTracker.getInstance(context).send(
				MapBuilder.createEvent(category, "click", label, null).build());
	}

	public static void OutPutLog(String message) {
		Debug.outPutLog(message);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss, which sorts as text in time order.
	 */
	public static String getDateString(Date date) {
		// SimpleDateFormat keeps state, so a new one is made per call; uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String Md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			// %032x keeps the leading zeros that BigInteger drops, so the digest is always 32 hex
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// When hashing fails the input is returned unchanged.
			return str;
		}
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static String string(int resId) {
		return CyApplication.getContext().getString(resId);
	}

	public static long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * CPU use in percent (0-100), from two readings of /proc/stat; 0 when it cannot be read.
	 */
	public static float getCpuUse() {
		long[] first = readCpuStat();
		// Blocks the calling thread for 360 ms.
		sleep(360);
		long[] second = readCpuStat();
		long total = second[0] - first[0];
		// A failed read leaves both readings 0, so total is 0 and the result 0.
		if (total <= 0) {
			return 0;
		}
		// Busy share of the interval: when total rises by 400 and idle by 300, 100 × (400 − 300) /
		// 400 = 25.
		return 100f * (total - (second[1] - first[1])) / total;
	}

	/**
	 * Total and idle jiffies of the "cpu" line.
	 */
	private static long[] readCpuStat() {
		long[] result = new long[2];
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			// Reads only the first line, the aggregate "cpu user nice system idle ..." line;
			// fields[0] is the label, so idle is fields[4].
			String[] fields = reader.readLine().trim().split("\\s+");
			reader.close();
			// Sums every column after the label, including those past idle.
			for (int i = 1; i < fields.length; i++) {
				result[0] += toLong(fields[i]);
			}
			result[1] = toLong(fields[4]);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Boolean application meta-data; false when absent.
	 */
	public static boolean GetMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData != null && info.metaData.getBoolean(name, false);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * "" when the property is not set.
	 */
	public static String getSystemProperty(String key) {
		return SystemProperties.get(key);
	}

	/**
	 * Sets the bounds, as setCompoundDrawables needs them.
	 */
	public static Drawable getDrawable(Drawable drawable, int width, int height) {
		// Changes and returns the drawable passed in; no copy is made.
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	public static Drawable getDrawable(int resId, int width, int height) {
		return getDrawable(CyApplication.getContext().getResources().getDrawable(resId),
				width, height);
	}

	public static Message createMessage(int what, String key, String value) {
		// Message.obtain takes from the shared pool, which takes the message back once handled, so
		// it must not be kept after sending.
		Message msg = Message.obtain();
		msg.what = what;
		Bundle data = new Bundle();
		data.putString(key, value);
		msg.setData(data);
		return msg;
	}
}
