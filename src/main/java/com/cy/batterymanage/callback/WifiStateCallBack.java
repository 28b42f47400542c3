/*
 * Callback delivering an int wifi state to the implementer on each change.
 */
package com.cy.batterymanage.callback;

public interface WifiStateCallBack {
	public void wifiStateChange(int wifiState);
}
