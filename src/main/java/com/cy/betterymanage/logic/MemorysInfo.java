/*
 * Plain holder for one running process, filled through setters: an id, package name, icon, label,
 * system-process flag and memory figure. Only the package name and the system-process flag have
 * getters, so the rest is written but not read back here.
 */
package com.cy.betterymanage.logic;

import android.graphics.drawable.Drawable;

/**
 * A running process with its memory use, as MemoryInfoProvider reads it.
 */
public class MemorysInfo {
	private int id;
	private String packageName;
	private Drawable icon;
	private String name;
	private boolean systemProcess;
	private int memory;

	public void setId(int id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSystemProcess() {
		return systemProcess;
	}

	public void setSystemProcess(boolean systemProcess) {
		this.systemProcess = systemProcess;
	}

	/**
	 * Private dirty memory in kilobytes.
	 */
	public void setMemory(int memory) {
		this.memory = memory;
	}
}
