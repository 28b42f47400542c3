/*
 * Single no-argument callback, update, for implementers to run when notified.
 */
package com.cy.batterymanage.callback;

public interface IUpdateTimeCallBack {
	public void update();
}
