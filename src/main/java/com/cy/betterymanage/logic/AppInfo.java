/*
 * Plain holder for an installed app's package name, version, icon, label and user-app flag. Of
 * these, only the package name, icon and label have getters.
 */
package com.cy.betterymanage.logic;

import android.graphics.drawable.Drawable;

/**
 * An installed app as AppProvider lists it.
 */
public class AppInfo {
	private String packageName;
	private String version;
	/**
	 * Kept as the caller set it; HorizontalScrollViewAdapter puts it straight into an ImageView.
	 */
	private Drawable icon;
	private String name;
	private boolean userapp;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserapp(boolean userapp) {
		this.userapp = userapp;
	}
}
