package com.cy.batterymanage.yourmode;

import java.io.Serializable;

/**
 * One row of the custom mode: a setting with its shown value (subtitle), its stored value
 * (subValue) and, for switch rows, its check state.
 */
public class YourMode implements Serializable {
	/**
	 * Serializable: these fields form the serialised form, so renaming or retyping one breaks
	 * reading rows written before.
	 */
	private int id;
	private String title;
	private String subtitle;
	private int subValue;
	private boolean check;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * The stored value; the subtitle only shows it.
	 */
	public int getSubValue() {
		return subValue;
	}

	public void setSubValue(int subValue) {
		this.subValue = subValue;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
