/*
 * Single no-argument callback, OnUpdateUI, for implementers to refresh their interface.
 */
package com.cy.batterymanage.callback;

public interface IntelligenceICallBack {
	public void OnUpdateUI();
}
