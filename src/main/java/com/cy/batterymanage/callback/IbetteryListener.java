/*
 * Listener with three callbacks passing usage, a charging flag, progress values and display
 * strings.
 */
package com.cy.batterymanage.callback;

public interface IbetteryListener {
	public void getBetteryInfo(int totalUsage,boolean isCarging,String timeStr);
	public void getAvidTime(int progress,boolean isTrue,String str,int preint);
	public void getLeftTime(int progress,boolean isTrue,String str,int preint);
}
