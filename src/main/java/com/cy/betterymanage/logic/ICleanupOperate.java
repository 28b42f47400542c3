/*
 * Callbacks that report the results of the cache, memory, battery and process cleanup steps, and
 * then completion.
 */
package com.cy.betterymanage.logic;

public interface ICleanupOperate {
	void cacheClearDone(float rate);
	
	void done();
	void memoryDone(float rate);
	void batteryDone(int rate);
	void processDone(int rate, String[] appnames);
}
