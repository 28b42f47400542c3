/*
 * Callback pair passing a mode name with an update flag, and a screen-off value.
 */
package com.cy.batterymanage.callback;

public interface YourModeICallBack {
	public void OnUpdateModeUI(String modeName,int isUpdate);
	public void OnUpdateScreen(int screenOff);
}
