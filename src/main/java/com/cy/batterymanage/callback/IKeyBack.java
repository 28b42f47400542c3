package com.cy.batterymanage.callback;

/*
 * contains callback interface
 */
public interface IKeyBack {
	/**
	 * Invoked when the key-back event fires.
	 */
	public void IkeyBackEvent();
	
}
