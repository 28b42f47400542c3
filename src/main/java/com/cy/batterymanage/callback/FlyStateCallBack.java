/*
 * Callback interface with one method receiving the new enabled flag for a fly-state change.
 */
package com.cy.batterymanage.callback;

public interface FlyStateCallBack {
	public void flyStateChange(boolean enable);
}
