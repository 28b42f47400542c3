/*
 * Holds an update-time callback handed in through the setter, for later use.
 */
package com.cy.batterymanage.receiver;

import com.cy.batterymanage.callback.IUpdateTimeCallBack;

public class BatteryiStatusSettings {
	private IUpdateTimeCallBack callback;
	public void setUpDateTime(IUpdateTimeCallBack back){
		this.callback = back;
	}
}
