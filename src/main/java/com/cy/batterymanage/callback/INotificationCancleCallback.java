/*
 * Callback interface with one no-argument method, CancleNotification, for implementers to handle.
 */
package com.cy.batterymanage.callback;

public interface INotificationCancleCallback {
	public void CancleNotification();
}
