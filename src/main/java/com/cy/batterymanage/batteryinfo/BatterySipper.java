package com.cy.batterymanage.batteryinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.BribeNo.battery.R;

/**
 * One app's battery use: its CPU time (value) and its share of the total in percent.
 */
public class BatterySipper {
	private Context context;
	private String pkgName;
	private long value;
	private boolean userApp;
	private double percent;

	public BatterySipper(Context context, String pkgName, long value, boolean isUserApp) {
		this.context = context;
		this.pkgName = pkgName;
		this.value = value;
		this.userApp = isUserApp;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * Always APP: every sipper here stands for one package.
	 */
	public BatterymanageInfo.DrainType getDrainType() {
		return BatterymanageInfo.DrainType.APP;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	/**
	 * Stays 0 until setPercent is called; value alone does not set it.
	 */
	public double getPercentOfTotal() {
		return percent;
	}

	public String getPkgName() {
		return pkgName;
	}

	public boolean isUserApp() {
		return userApp;
	}

	/**
	 * The app's icon, or the launcher icon when the package cannot be found, as a bitmap: an
	 * icon of another kind (an adaptive icon, say) is drawn into a bitmap of its size.
	 */
	public BitmapDrawable getIcon() {
		Drawable icon;
		try {
			// Looked up on every call; nothing is cached, so each bound row asks PackageManager
			// again.
			icon = context.getPackageManager().getApplicationIcon(pkgName);
		} catch (PackageManager.NameNotFoundException e) {
			icon = context.getResources().getDrawable(R.drawable.ic_launcher);
		}
		if (icon instanceof BitmapDrawable) {
			return (BitmapDrawable) icon;
		}
		// An icon without a set size reports -1 for width and height; the floor of 1 keeps
		// createBitmap from throwing on a zero or negative size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
				Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A drawable with empty bounds draws nothing, so it is stretched over the whole bitmap
		// first.
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(canvas);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * The app's label, or the package name when the package cannot be found.
	 */
	public String getName() {
		PackageManager pm = context.getPackageManager();
		try {
			// The label lookup also goes through PackageManager on each call.
			return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return pkgName;
		}
	}
}
