/*
 * Listener with two callbacks passing usage, a charging flag, progress values and text.
 */
package com.cy.batterymanage.callback;

public interface IbetteryListenerLeftTime {
	public void getBetteryInfo(int totalUsage,boolean isCarging,String timeStr);			
	public void getCompleteTime(int progress,boolean isTrue,String str,int preint);
}
